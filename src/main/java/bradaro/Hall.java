/*
 * Realm model of a hall, stored with realmId as its primary key. Besides descriptive text and
 * optional map and plan URLs, it holds the source bitmask and the confirmed flag that HallStore
 * reads and writes through the SourcedEntity methods. Realm fills stands with every Stand whose
 * hall field points to this hall.
 */
package bradaro;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import repository.SourcedEntity;

public class Hall extends RealmObject implements SourcedEntity {

    public String name;

    public String code;

    public String displayName;

    public String orderKey;

    @Nullable
    public String solrarixId;

    @Nullable
    public String mapUrl;

    @Nullable
    public String planUrl;

    public String description;

    @PrimaryKey
    public String realmId;
    /**
     * Written only through setSearchText, which stores the text as given.
     */
    private String lowerCaseSearchString;

    @LinkingObjects("hall")
    public RealmResults<Stand> stands;

    /**
     * Encoded set of data sources. HallStore decodes it with BitmaskFlag.parseBitmask and writes
     * it back as an int.
     */
    int bitmask;

    /**
     * HallStore sets this to true when the hall is saved or looked up by id. Halls still false are
     * the ones findUnconfirmedHalls may delete.
     */
    boolean confirmed;

    public Hall() {
        setStands(null);
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.displayName = label;
    }

    public String getRealmId() {
        return realmId;
    }

    /**
     * orderKey is recomputed here, so assigning the name field directly leaves orderKey stale.
     */
    public void setName(String name) {
        this.name = name;
        this.orderKey = util.CategoryUtils.toOrderKey(name);
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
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
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String getId() {
        return getRealmId();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStands(RealmResults<Stand> result) {
        this.stands = result;
    }

    public String getCode() {
        return this.code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getPlanUrl() {
        return planUrl;
    }

    public String getLabel() {
        return displayName;
    }

    public void setPlanUrl(String planUrl) {
        this.planUrl = planUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setSearchText(String searchText) {
        this.lowerCaseSearchString = searchText;
    }
}
