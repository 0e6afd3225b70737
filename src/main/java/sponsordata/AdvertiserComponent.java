package sponsordata;

import repository.RealmStore;

/**
 * Stores the advertisers of the sponsors feed.
 */
public final class AdvertiserComponent extends RealmStore<Advertiser> {

    private AdvertiserComponent() {
        super(Advertiser.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<AdvertiserComponent, Builder> {

        private Builder() {
            super(new AdvertiserComponent());
        }
    }

    /**
     * Before an import: false marks every stored entry of this store's data source as not yet
     * seen.
     */
    public void setDirty(boolean dirty) {
        setConfirmationForAll(dirty);
    }

    /**
     * After an import: removes the entries the import did not see.
     */
    public void clearAll() {
        removeUnconfirmed();
    }
}
