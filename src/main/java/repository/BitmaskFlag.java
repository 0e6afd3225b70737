package repository;

import java.util.EnumSet;
import java.util.Set;

/**
 * The data sources (feeds of the update) that can hold a stored object. A repository adds its own
 * source to every object it saves and removes it in the unconfirmed sweep; an object that no
 * source holds any more is deleted. The set of sources is stored as an int, one bit per constant.
 */
public enum BitmaskFlag {
    EVENT,
    MATCH,
    SPONSOR,
    JOB_OFFER,
    FLEX_NAVI,
    PRODUCT,
    NEWS,
    NEWS_SOURCE,
    GEOFENCE,
    ROUTING,
    PROMOTION,
    LOCAL_NOTIFICATION_CONFIG,
    EXHIBITOR_CATEGORY,
    STAND_BINDING_CATEGORY,
    EVENT_CATEGORY,
    EVENT_DATE_CATEGORY,
    PRODUCT_CATEGORY,
    TRADEMARK_CATEGORY,
    NEWS_CATEGORY,
    CUSTOM_ENTITY_CATEGORY,
    PERSON_CATEGORY,
    SOTUSER_CATEGORY,
    MATCH_CATEGORY,
    EXHIBITOR,
    HALL,
    TRADEMARK,
    CUSTOM_ENTITY;

    private int bit() {
        return 1 << ordinal();
    }

    /**
     * Encodes the given sources as a bitmask; null or empty gives 0.
     */
    public static int getBitmask(Set<BitmaskFlag> flags) {
        int bitmask = 0;
        if (flags != null) {
            for (BitmaskFlag flag : flags) {
                bitmask |= flag.bit();
            }
        }
        return bitmask;
    }

    /**
     * Decodes a bitmask written by getBitmask. The returned set is a new, modifiable one.
     */
    public static EnumSet<BitmaskFlag> parseBitmask(int bitmask) {
        EnumSet<BitmaskFlag> flags = EnumSet.noneOf(BitmaskFlag.class);
        for (BitmaskFlag flag : values()) {
            if ((bitmask & flag.bit()) != 0) {
                flags.add(flag);
            }
        }
        return flags;
    }
}
