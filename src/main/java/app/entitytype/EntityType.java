package app.entitytype;

import java.util.Locale;

import de.elmenex.messeapp.core.tools.ActionType;

/**
 * The kinds of content that categories are assigned to and that detail pages show. The string
 * form names the kind in tracking and in list, map and sponsor paths; the banner place name is
 * the lower-case kind that starts a detail page's sponsor places.
 */
public enum EntityType {
    EXHIBITOR("Exhibitor"),
    STAND_BINDING("StandBinding"),
    EVENT("Event"),
    EVENTDATE("EventDate"),
    PRODUCT("Product"),
    TRADEMARK("Trademark"),
    NEWS("News"),
    CUSTOM_ENTITY("CustomEntity"),
    PERSON("Person"),
    SOTUSER("SotUser"),
    MATCH("Match"),
    PROMOTION("Promotion"),
    JOBOFFER("JobOffer");

    private final String stringRep;

    EntityType(String stringRep) {
        this.stringRep = stringRep;
    }

    public String stringRep() {
        return stringRep;
    }

    /**
     * The link action that opens an entity of this kind; null for kinds without a detail page.
     */
    public ActionType getActionType() {
        switch (this) {
            case EXHIBITOR: return ActionType.ORGANIZATION_LINK;
            case STAND_BINDING: return ActionType.STAND_LINK;
            case EVENT: return ActionType.EVENT_LINK;
            case EVENTDATE: return ActionType.EVENTDATE_LINK;
            case PRODUCT: return ActionType.PRODUCT_LINK;
            case TRADEMARK: return ActionType.TRADEMARK_LINK;
            case NEWS: return ActionType.NEWS_LINK;
            case CUSTOM_ENTITY: return ActionType.CUSTOMENTITY_LINK;
            case PERSON: return ActionType.PERSON_LINK;
            case SOTUSER: return ActionType.SOT_USER_LINK;
            case PROMOTION: return ActionType.PROMOTION_LINK;
            case JOBOFFER: return ActionType.JOBOFFER_LINK;
            default: return null;
        }
    }

    public String getBannerPlaceName() {
        return stringRep.toLowerCase(Locale.ROOT);
    }
}
