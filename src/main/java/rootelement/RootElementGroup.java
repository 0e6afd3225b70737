/*
 * Holds, as a Realm object, one group's link to its configuration, its sort position and its item
 * list, plus the source bitmask and confirmed flag that RealmStore uses to confirm and sweep it.
 * RootElementConfig.getGroups finds groups by config.realmId ordered by position.
 */
package rootelement;

import java.util.UUID;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A group of root element items (a block of dashboard tiles or drawer entries) at its position in
 * its configuration.
 */
public class RootElementGroup extends RealmObject implements SourcedEntity {

    /**
     * A new random id per instance; saving with copyToRealmOrUpdate replaces a stored group only
     * when the same id is set again.
     */
    @PrimaryKey
    private String realmId = UUID.randomUUID().toString();

    /**
     * A group whose config is null is never returned by getGroups.
     */
    private RootElementConfig config;

    private int position;

    private RealmList<RootElementItem> items = new RealmList<>();

    /**
     * One bit per BitmaskFlag; with 0 here and no store data source, saving throws
     * DataSourceException.
     */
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

    public void setConfig(RootElementConfig config) {
        this.config = config;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RealmList<RootElementItem> getItems() {
        return items;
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
