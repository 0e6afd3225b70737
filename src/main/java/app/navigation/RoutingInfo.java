/*
 * Realm object holding a named postal address plus the navigation node ids used for routing. It
 * keeps a single exit id, a single entry id, and lists of arrival and departure ids. The ids are
 * plain strings, not Realm links, so Realm never checks that a node with that id exists.
 */
package app.navigation;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * The address of the fair grounds that routing from outside leads to, and the navigation node
 * of the exit it ends at.
 */
public class RoutingInfo extends RealmObject implements SourcedEntity {

    /**
     * Realm primary key. It must be set before insertion and cannot be changed once the object is
     * managed.
     */
    @PrimaryKey
    private String realmId;

    private String name;

    private String street;

    private String zip;

    private String city;

    private String country;

    private String exitNavigationId;

    private String entryNavigationId;

    /**
     * Starts as an empty list, so an unmanaged object never returns null here. Once the object is
     * managed, Realm backs the list, and changes to it must run inside a write transaction.
     */
    private RealmList<String> arrivalNavigationIds = new RealmList<>();

    private RealmList<String> departureNavigationIds = new RealmList<>();

    private int bitmask;

    private boolean confirmed;

    /**
     * Same value as getRealmId.
     */
    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getExitNavigationId() {
        return exitNavigationId;
    }

    public void setExitNavigationId(String exitNavigationId) {
        this.exitNavigationId = exitNavigationId;
    }

    public String getEntryNavigationId() {
        return entryNavigationId;
    }

    public void setEntryNavigationId(String entryNavigationId) {
        this.entryNavigationId = entryNavigationId;
    }

    /**
     * No setter exists: callers change the id list in place through the returned RealmList.
     */
    public RealmList<String> getArrivalNavigationIds() {
        return arrivalNavigationIds;
    }

    /**
     * Same in-place rule as the arrival ids.
     */
    public RealmList<String> getDepartureNavigationIds() {
        return departureNavigationIds;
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
}
