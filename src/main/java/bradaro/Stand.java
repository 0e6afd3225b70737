/*
 * Realm model of a stand, keyed by realmId. It carries names and labels, an optional zone, note,
 * logo, map URL and coordinates, and a link to its Hall. Realm fills its back links from the
 * StandBinding, Product and Promotion records that point to it. Like Hall, it holds a source
 * bitmask and a confirmed flag for the SourcedEntity-based stores.
 */
package bradaro;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import app.product.Product;

import promotion.Promotion;

import repository.SourcedEntity;

public class Stand extends RealmObject implements SourcedEntity {

    public String name;

    @Nullable
    public String zone;

    public String code;

    public String displayName;

    public String orderKey;

    public String description;

    @Nullable
    public String note;

    @PrimaryKey
    public String realmId;
    /**
     * Written only through setSearchText, which stores the text unchanged.
     */
    private String lowerCaseSearchString;

    @Nullable
    public String mapUrl;

    /**
     * Setting this link is what puts the stand into that hall's stands results.
     */
    public Hall hall;

    /**
     * Filled by Realm with every StandBinding whose stand field references this stand.
     */
    @LinkingObjects("stand")
    public RealmResults<StandBinding> standBindings;

    /**
     * Filled by Realm with the products whose stands list contains this stand.
     */
    @LinkingObjects("stands")
    public RealmResults<Product> products;

    /**
     * The same kind of back link for promotions; setExtras writes this field.
     */
    @LinkingObjects("stands")
    public RealmResults<Promotion> promotions;

    /**
     * Boxed Double, so a missing coordinate is null rather than 0.0, which would be a real
     * position.
     */
    @Nullable
    public Double latitude;

    @Nullable
    public Double longitude;

    @Nullable
    public String logo;

    @Nullable
    public String alternativeName;

    /**
     * Source bitmask, read and written through getBitmask and setBitmask by the stores.
     */
    int bitmask;

    boolean confirmed;

    /**
     * Starts with no back-link results assigned for bindings, products and promotions.
     */
    public Stand() {
        setStandBindings(null);
        setTags(null);
        setExtras(null);
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getNote() {
        return note;
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRealmId() {
        return realmId;
    }

    /**
     * Keeps orderKey derived from the name; writing the name field directly skips this.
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

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getCode() {
        return this.code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return displayName;
    }

    public void setLabel(String label) {
        this.displayName = label;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Hall getHall() {
        return hall;
    }

    public void setHall(Hall hall) {
        this.hall = hall;
    }

    public void setStandBindings(RealmResults<StandBinding> standBindings) {
        this.standBindings = standBindings;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Writes the promotions field.
     */
    public void setExtras(RealmResults<Promotion> extras) {
        this.promotions = extras;
    }

    /**
     * Returns the products back link, the same value that getProducts gives.
     */
    public RealmResults<Product> getTags() {
        return products;
    }

    public void setTags(RealmResults<Product> tags) {
        this.products = tags;
    }

    public RealmResults<StandBinding> getStandBindings() {
        return standBindings;
    }

    /**
     * Returns the same field as getLabel.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the logo field as stored; nothing here checks that it is a URL.
     */
    public String getLogoUrl() {
        return logo;
    }

    public String getAlternativeName() {
        return alternativeName;
    }

    public RealmResults<Product> getProducts() {
        return products;
    }

    public void setSearchText(String searchText) {
        this.lowerCaseSearchString = searchText;
    }
}
