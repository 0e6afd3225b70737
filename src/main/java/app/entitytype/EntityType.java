package app.entitytype;

import java.util.Locale;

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

    public String getBannerPlaceName() {
        return stringRep.toLowerCase(Locale.ROOT);
    }
}
