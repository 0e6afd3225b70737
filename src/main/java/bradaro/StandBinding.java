/*
 * Realm record linking an exhibitor to a stand. It holds a binding type, an optional sort key and
 * category bindings, plus the source bitmask and the confirmed flag that StandBindingStore
 * manages. compareToBinding supplies the natural order that compareTo uses.
 */
package bradaro;

import javax.annotation.Nullable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import app.exhibitor.Exhibitor;

import category.CategoryBinding;

import repository.SourcedEntity;

public class StandBinding extends RealmObject implements Comparable<StandBinding>, SourcedEntity {

    /**
     * Primary key; StandBindingStore derives it from the exhibitor and stand ids when it is
     * missing.
     */
    @PrimaryKey
    String realmId;

    /**
     * Holds the StandBindingType constant name as written by setBindingType, since getBindingType
     * resolves it with valueOf.
     */
    String typeName;

    @Nullable
    public String sortKey;

    public RealmList<CategoryBinding> categoryBindings;

    public Exhibitor exhibitor;

    public Stand stand;

    int bitmask;

    boolean confirmed;

    public String getType() {
        return typeName;
    }

    public void setType(String type) {
        this.typeName = type;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public Exhibitor getExhibitor() {
        return exhibitor;
    }

    public void setStand(Stand stand) {
        this.stand = stand;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
    }

    public Stand getStand() {
        return stand;
    }

    public String getRealmId() {
        return realmId;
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
    public int compareTo(StandBinding standBinding) {
        return compareToBinding(standBinding);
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

    @Override
    public String getId() {
        return getRealmId();
    }

    /**
     * Sort keys decide only when both sides have one. Example: keys "a" and "b" give a negative
     * result, while a single missing key falls through to the type order.
     */
    public int compareToBinding(final StandBinding another) {
        if (this.getSortKey() != null && another.getSortKey() != null) {
            return this.getSortKey().compareTo(another.getSortKey());
        }

        // order by type: main first, then secondary, special last
        if (this.getBindingType() != another.getBindingType()) {
            // The types differ here, so every case returns. SECONDARY against MAIN gives 1, and
            // SECONDARY against SPECIAL gives -1.
            switch (this.getBindingType()) {
                case SECONDARY:
                    return (another.getBindingType() == StandBindingType.MAIN) ? 1 : -1;
                case SPECIAL:
                    return 1;
                case MAIN:
                    return -1;
            }
        }

        // default to compare lexicographically via stand name
        return this.getStand().getName().compareTo(another.getStand().getName());
    }

    /**
     * valueOf matches exact constant names, so a type stored as "main" rather than "MAIN" throws
     * IllegalArgumentException.
     */
    public StandBindingType getBindingType() {
        return StandBindingType.valueOf(getType());
    }

    public void setBindingType(StandBindingType bindingType) {
        setType(bindingType.name());
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setDisplayItems(RealmList<CategoryBinding> displayItems) {
        this.categoryBindings = displayItems;
    }

    public RealmList<CategoryBinding> getDisplayItems() {
        return categoryBindings;
    }

    @Override
    public String toString() {
        // Needs both the stand and its hall to be set. Hall "A" and stand "12" yield "A 12".
        return getStand().getHall().getName() + " " + getStand().getName();
    }
}
