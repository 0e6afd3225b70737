package sponsordata;

import java.util.Collection;

import repository.RealmStore;

/**
 * Stores the sponsor places the sponsor bindings refer to.
 */
public final class SponsorBindingComponent extends RealmStore<SponsorPlace> {

    private SponsorBindingComponent() {
        super(SponsorPlace.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<SponsorBindingComponent, Builder> {

        private Builder() {
            super(new SponsorBindingComponent());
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

    public void saveSponsorPlaces(Collection<SponsorPlace> places) {
        saveAll(places);
    }

    public SponsorPlace getSection(String id) {
        return findById(id);
    }
}
