package sponsordata;

import java.util.Locale;

import app.unconfirmed.UnconfirmedItem;
import banner.BannerPlace;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A place in the app that shows sponsor graphics, e.g. "navi_home_SponsorBanner": the page it
 * belongs to, its werbeform (the kind of place, e.g. "SponsorSplashscreen") and its configuration
 * items from the feed (element name and text, e.g. "displayTime" / "3000").
 */
public class SponsorPlace extends RealmObject implements SourcedEntity {

    /**
     * How bindings found by include patterns join the ones bound to the place directly: ADDITIVE
     * always adds them, OVERRIDE only when no binding names the place.
     */
    public enum Mode {
        ADDITIVE,
        OVERRIDE
    }

    @PrimaryKey
    private String realmId;

    private String pageId;

    private String werbeform;

    private RealmList<UnconfirmedItem> configurationItems = new RealmList<>();

    private int bitmask;

    private boolean confirmed;

    public SponsorPlace() {
    }

    public SponsorPlace(String id) {
        this.realmId = id;
    }

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setId(String id) {
        this.realmId = id;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getParentId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setParentId(String parentId) {
        this.pageId = parentId;
    }

    public String getKind() {
        return werbeform;
    }

    public void setWerbeform(String werbeform) {
        this.werbeform = werbeform;
    }

    public void setKind(String kind) {
        this.werbeform = kind;
    }

    public void setConfigurationItems(RealmList<UnconfirmedItem> configurationItems) {
        this.configurationItems = configurationItems;
    }

    /**
     * The text of the configuration item with the given element name, or null.
     */
    private String configurationValue(String type) {
        if (configurationItems == null) {
            return null;
        }
        for (UnconfirmedItem item : configurationItems) {
            if (type.equals(item.realmGet$key())) {
                return item.realmGet$value();
            }
        }
        return null;
    }

    /**
     * The mode configured for this place: OVERRIDE when none is given, null for a mode of
     * another name (the place then shows only the bindings that name it).
     */
    public Mode getMode() {
        String mode = configurationValue("mode");
        if (mode == null) {
            return Mode.OVERRIDE;
        }
        for (Mode value : Mode.values()) {
            if (value.name().equalsIgnoreCase(mode.trim())) {
                return value;
            }
        }
        return null;
    }

    /**
     * The configured value of a display property (DISPLAY_TIME is read from the item
     * "displayTime"), in the type of the default; the default when the place has none.
     */
    public Object valueOrDefault(BannerPlace.Property property, Object defaultValue) {
        String[] words = property.name().toLowerCase(Locale.ROOT).split("_");
        StringBuilder type = new StringBuilder(words[0]);
        for (int i = 1; i < words.length; i++) {
            type.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
        }
        String value = configurationValue(type.toString());
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return Integer.valueOf(value.trim());
        }
        if (defaultValue instanceof Long) {
            return Long.valueOf(value.trim());
        }
        return value;
    }

    @Override
    public int getBitmask() {
        return bitmask;
    }

    @Override
    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
