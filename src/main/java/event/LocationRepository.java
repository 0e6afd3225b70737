/*
 * Keeps the places of events and event dates in a RealmStore of StandLink, created only through
 * builder(), and gives places without an id one taken from their name.
 */
package event;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import repository.RealmStore;

/**
 * Stores the places (StandLink) of events and event dates. A place is identified by its name.
 */
public final class LocationRepository extends RealmStore<StandLink> {

    private LocationRepository() {
        super(StandLink.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<LocationRepository, Builder> {

        private Builder() {
            super(new LocationRepository());
        }
    }

    public StandLink saveLocation(StandLink location) {
        // An id already set is kept. Otherwise a name-based UUID of the UTF-8 name is used, so two
        // places named "Hall 3" get the same id and are saved as one. A null name throws here.
        if (location.getId() == null) {
            location.setRealmId(UUID.nameUUIDFromBytes(location.getName().getBytes(StandardCharsets.UTF_8)).toString());
        }
        return save(location);
    }

    public void clear() {
        removeUnconfirmed();
    }
}
