/*
 * Realm store of RealmPageItem media entries, built through builder() like the other stores.
 * Before the base save, saving sets each item's key to its url, so items that share a url end up
 * under a single id. persist, persistAll and saveMediaItems all delegate to saveAll, so they get
 * this rekeying too. clear, commit, flush and loadMediaItems only return what the base
 * removeUnconfirmed returns.
 */
package app.data.realm;

import java.util.Collection;
import java.util.List;
import repository.RealmStore;

/**
 * Stores the media items (images, videos, documents) of one data source.
 */
public final class MediaItemStore extends RealmStore<RealmPageItem> {

    private MediaItemStore() {
        super(RealmPageItem.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<MediaItemStore, Builder> {

        private Builder() {
            super(new MediaItemStore());
        }
    }

    /** Each media item is stored under its url. */
    @Override
    public List<RealmPageItem> saveAll(Collection<RealmPageItem> items) {
        if (items != null) {
            for (RealmPageItem item : items) {
                // This overwrites any id that was set earlier, and an item with a null url gets a
                // null realmId.
                item.realmId = item.getUrl();
            }
        }
        return super.saveAll(items);
    }

    public List<RealmPageItem> persist(Collection<RealmPageItem> items) {
        return saveAll(items);
    }

    public List<RealmPageItem> persistAll(Collection<RealmPageItem> items) {
        return saveAll(items);
    }

    public List<RealmPageItem> saveMediaItems(Collection<RealmPageItem> items) {
        return saveAll(items);
    }

    public void setAllConfirmed(boolean confirmed) {
        setConfirmationForAll(confirmed);
    }

    public void setConfirmation(boolean confirmed, Collection<RealmPageItem> items) {
        setConfirmed(confirmed, items);
    }

    /**
     * Sets the confirmed flag of the media items with the given ids.
     */
    public void removeStale(boolean confirmed, Collection<String> ids) {
        // Finds the items with an IN query on realmId and flags only those found, so ids that
        // match no item are ignored; a null ids collection throws at toArray.
        setConfirmed(confirmed, where().in("realmId", ids.toArray(new String[0])).findAll());
    }

    public List<RealmPageItem> clear() {
        return removeUnconfirmed();
    }

    public List<RealmPageItem> commit() {
        return removeUnconfirmed();
    }

    public List<RealmPageItem> flush() {
        return removeUnconfirmed();
    }

    public List<RealmPageItem> loadMediaItems() {
        return removeUnconfirmed();
    }
}
