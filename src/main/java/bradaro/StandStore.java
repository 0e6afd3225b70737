/*
 * Keeps Stand rows in a RealmStore typed to Stand; only builder() creates one. findStand and
 * insertAll pass straight through to the store's findById and saveAll.
 */
package bradaro;

import java.util.Collection;
import java.util.List;

import repository.RealmStore;

/**
 * Stores the stands of the halls.
 */
public final class StandStore extends RealmStore<Stand> {

    private StandStore() {
        super(Stand.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<StandStore, Builder> {

        private Builder() {
            super(new StandStore());
        }
    }

    public Stand findStand(String id) {
        return findById(id);
    }

    public List<Stand> insertAll(Collection<Stand> stands) {
        return saveAll(stands);
    }
}
