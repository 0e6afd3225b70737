/*
 * Realm record of one tag, keyed by realmId and holding a single name, plus the bitmask and
 * confirmed flag that the SourcedEntity interface declares.
 */
package tags;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A keyword (tag) of a product or news item.
 */
public class Tag extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private String name;

    private int bitmask;

    private boolean confirmed;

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

    /**
     * getName, getTagName and getTagTitle all read this one name field, and setName and setTagName
     * both write it.
     */
    public String getName() {
        return name;
    }

    public String getTagName() {
        return name;
    }

    public void setTagName(String tagName) {
        this.name = tagName;
    }

    public String getTagTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    /**
     * TagStore's setAllConfirmed sets this flag on every stored tag, and its flush and loadTags
     * remove the tags where it is false.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
