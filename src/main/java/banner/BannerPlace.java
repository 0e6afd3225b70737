package banner;

import java.util.EnumMap;
import java.util.Map;

/**
 * A place in the UI that shows sponsor banners: its id (for example "navi_home_SponsorBanner"),
 * the kind of sponsor place, whether duplicate banners are left out, and its display properties.
 */
public final class BannerPlace {

    public enum Property {
        DISPLAY_TIME,
        DELAY,
        SWITCH_INTERVAL,
        FIRST_INDEX,
        FREQUENCY
    }

    private final String id;

    private final String kind;

    private final boolean cleanDuplicates;

    private final Map<Property, Object> properties = new EnumMap<>(Property.class);

    public BannerPlace(String id, String kind) {
        this(id, kind, true);
    }

    public BannerPlace(String id, String kind, boolean cleanDuplicates) {
        this.id = id;
        this.kind = kind;
        this.cleanDuplicates = cleanDuplicates;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public boolean isCleanDuplicates() {
        return cleanDuplicates;
    }

    public Object getProperty(Property property) {
        return properties.get(property);
    }

    public BannerPlace withProperty(Property property, Object value) {
        properties.put(property, value);
        return this;
    }
}
