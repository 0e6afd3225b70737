/*
 * Realm entity for one shared item, keyed by realmId, holding the shared text, a label, a note, a
 * source bitmask and a confirmed flag. The realmGet$ and realmSet$ accessors map one to one onto
 * these fields, and getId, getShareTitle and getShareUrl read through them. ShareManager sets
 * confirmed and adds its source on every save; for entries that are not confirmed it removes its
 * source and deletes those left with no source.
 */
package app.contextstore;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.app_contextstore_ShareContextRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import repository.Entity;

/**
 * Persistence entity to store information for a shared content.
 *
 * @see ShareManager
 */
public class ShareContext extends RealmObject implements Entity, app_contextstore_ShareContextRealmProxyInterface {
    /**
     * getId returns this value through realmGet$realmId().
     */
    @PrimaryKey
    public String realmId;
    /**
     * the bitmask value specifies the corresponding datasource.
     *
     * @see persistence.BitmaskFlag#getBitmask(java.util.EnumSet)
     */
    int bitmask;
    /**
     * Read back by getShareUrl; may be null.
     */
    @Nullable
    public String sharedWith;
    @Nullable
    public String note;
    @Nullable
    public String label;
    /**
     * Entries still false are swept by ShareManager.handleUnconfirmed, which strips its source and
     * deletes them once the bitmask holds no source.
     */
    boolean confirmed;

    public ShareContext() {
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public String realmGet$realmId() {
        return this.realmId;
    }

    @Override
    public boolean realmGet$confirmed() {
        return this.confirmed;
    }

    @Override
    public int realmGet$bitmask() {
        return this.bitmask;
    }

    @Override
    public void realmSet$bitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void realmSet$realmId(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String getId() {
        return this.realmGet$realmId();
    }

    /**
     * The share title is the label field; there is no separate title field.
     */
    public String getShareTitle() {
        return this.realmGet$label();
    }

    /**
     * The text that is shared (with the link to the content).
     */
    public String getShareUrl() {
        return this.realmGet$sharedWith();
    }

    @Override
    public String realmGet$note() {
        return this.note;
    }

    @Override
    public void realmSet$sharedWith(String sharedWith) {
        this.sharedWith = sharedWith;
    }

    @Override
    public String realmGet$sharedWith() {
        return this.sharedWith;
    }
}
