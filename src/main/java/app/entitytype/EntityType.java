package app.entitytype;

import java.util.Locale;

import de.elmenex.messeapp.core.tools.ActionType;

import app.exhibitor.Exhibitor;
import app.model3.MatchEntity;
import app.model3.ProfileEntity;
import app.news.NewsItem;
import app.product.Product;
import app.res.ResourceIds;
import customentity.CustomEntity;
import eventdate.EventDate;
import io.realm.RealmModel;
import promotion.Promotion;
import trademark.Trademark;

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

    /**
     * The Realm class that stores entities of this kind; null for kinds stored in none.
     */
    public Class<? extends RealmModel> getRealmClass() {
        switch (this) {
            case EXHIBITOR: return Exhibitor.class;
            case EVENT: return events.Event.class;
            case EVENTDATE: return EventDate.class;
            case PRODUCT: return Product.class;
            case TRADEMARK: return Trademark.class;
            case NEWS: return NewsItem.class;
            case CUSTOM_ENTITY: return CustomEntity.class;
            case PERSON: return ProfileEntity.class;
            case SOTUSER: return MatchEntity.class;
            case PROMOTION: return Promotion.class;
            case JOBOFFER: return app.model.Event.class;
            default: return null;
        }
    }

    /**
     * The title of a section listing entities of this kind; 0 for kinds without one.
     */
    public int getNameResId() {
        switch (this) {
            case EXHIBITOR: return ResourceIds.organizationsTitle;
            case EVENT: return ResourceIds.eventListTitle;
            case EVENTDATE: return ResourceIds.eventDatesSectionTitle;
            case PRODUCT: return ResourceIds.productsTitle;
            case TRADEMARK: return ResourceIds.trademarksTitle;
            case NEWS: return ResourceIds.newsTitle;
            case PERSON: return ResourceIds.personListTitle;
            case PROMOTION: return ResourceIds.promotionsTitle;
            case JOBOFFER: return ResourceIds.job_offers_title;
            default: return 0;
        }
    }
}
