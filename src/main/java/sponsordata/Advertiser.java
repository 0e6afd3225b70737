package sponsordata;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * An advertiser of the sponsors feed: its id and the organization it stands for. Sponsored events
 * report it as their campaign (see AnalyticsTracker.logSponsoredEvent).
 */
public class Advertiser extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private String organizationId;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setId(String id) {
        this.realmId = id;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * The feed names the organization only by its id, which is what the tracking reports.
     */
    public String getOrganizationName() {
        return organizationId;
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
