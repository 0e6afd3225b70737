package rootelement;

import java.util.Date;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * One configuration of a root screen element (dashboard tiles, drawer entries, app shortcuts) from
 * the navigation feed: the element it configures, the custom value (token) it is meant for and the
 * date from which it applies. Its groups of items point back to it.
 */
public class RootElementConfig extends RealmObject implements SourcedEntity {

    public enum RootElementType {
        UNDEFINED,
        DASHBOARD,
        NAVIGATION_DRAWER,
        APP_SHORTCUTS
    }

    @PrimaryKey
    private String realmId = UUID.randomUUID().toString();

    private String typeString = RootElementType.UNDEFINED.name();

    private String customValue;

    private Date fromUtcDateTime;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public void setType(RootElementType type) {
        this.typeString = type.name();
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setFromUtcDateTime(Date fromUtcDateTime) {
        this.fromUtcDateTime = fromUtcDateTime;
    }

    /**
     * The date from which this configuration applies, or null.
     */
    public Date getExpiresAt() {
        return fromUtcDateTime;
    }

    /**
     * The groups of this configuration in their order; null while the configuration is not
     * stored.
     */
    public RealmResults<RootElementGroup> getGroups() {
        Realm realm = getRealm();
        if (realm == null) {
            return null;
        }
        return realm.where(RootElementGroup.class).equalTo("config.realmId", realmId).sort("position").findAll();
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
