/*
 * Stores one parent-to-child link between two MelnoRioItem rows in Realm. Each link has a
 * position, a sort index, a data-source bitmask and a confirmed flag, all of which
 * MelnoRioItemBindingRepository writes and sweeps.
 */
package melnorio;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import repository.Entity;

public class MelnoRioItemBinding extends RealmObject implements Entity{
    public MelnoRioItem parent;
    public MelnoRioItem child;
    public int sortIndex;
    public int position;
    /**
     * Primary key. When it is null, MelnoRioItemBindingRepository fills it by hashing the parent
     * id, the child id and position. Changing position therefore yields a new row, while sortIndex
     * plays no part in the id.
     */
    @PrimaryKey
    String itemId;
    int bitmask;
    boolean confirmed;

    public MelnoRioItemBinding() {
    }

    public void setChild(MelnoRioItem child) {
        this.child = child;
    }

    public MelnoRioItem getChild() {
        return child;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getId() {
        return getItemId();
    }

    public MelnoRioItem getParent() {
        return parent;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setParent(MelnoRioItem parent) {
        this.parent = parent;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
