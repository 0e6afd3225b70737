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

    /**
     * Media items have no primary key, so they cannot be updated in place: each is given its url
     * as id (which the multimedia mapper reads) and copied in as a row of its own.
     */
    @Override
    public List<RealmPageItem> saveAll(Collection<RealmPageItem> items) {
        if (items == null) {
            return null;
        }
        List<RealmPageItem> saved = new java.util.ArrayList<>();
        write(r -> {
            for (RealmPageItem item : items) {
                item.setRealmId(item.getUrl());
                saved.add(r.copyToRealm(item));
            }
        });
        return saved;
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
        setConfirmed(confirmed, where().in("realmId", ids.toArray(new String[0])).findAll());
    }

    /** Media items carry no confirmed flag and no data source, so none is swept (as RealmStore does for such entities). */
    public List<RealmPageItem> clear() {
        return java.util.Collections.emptyList();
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
