/*
 * A RealmStore bound to GeofenceEvent; the private constructor means instances come only from
 * builder(), whose Builder hands a fresh store to the generic base builder.
 */
package app.category3;

import java.util.Collection;
import java.util.List;

import repository.RealmStore;

/**
 * Stores the recorded geofence events (debug mode).
 */
public final class GeofenceEventRealmStore extends RealmStore<GeofenceEvent> {

    private GeofenceEventRealmStore() {
        super(GeofenceEvent.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<GeofenceEventRealmStore, Builder> {

        private Builder() {
            super(new GeofenceEventRealmStore());
        }
    }
}
