package sponsordata;

import java.util.Collection;

import repository.RealmStore;

/**
 * Stores the sponsor bindings (Sponsor) of the sponsors feed.
 */
public final class SponsorComponent extends RealmStore<Sponsor> {

    private SponsorComponent() {
        super(Sponsor.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<SponsorComponent, Builder> {

        private Builder() {
            super(new SponsorComponent());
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

    public void saveSponsors(Collection<Sponsor> sponsors) {
        saveAll(sponsors);
    }
}
