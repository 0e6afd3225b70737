/*
 * A Realm row for a live channel, holding a name and a url, with realmId as its primary key.
 * bitmask and confirmed back the accessors of SourcedEntity. setChannelId and setChannelName are
 * alias setters for realmId and name.
 */
package channel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A live video channel that event dates are streamed on.
 */
public class Channel extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private String name;

    private String url;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * This writes the same primary-key field as setRealmId, so the two are interchangeable.
     */
    public void setChannelId(String value) {
        this.realmId = value;
    }

    public void setChannelName(String value) {
        this.name = value;
    }
}
