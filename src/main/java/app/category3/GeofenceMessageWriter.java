/*
 * A RealmStore bound to GeofenceMessage, built only through builder(); its Builder passes a new
 * writer to the base builder.
 */
package app.category3;

import repository.RealmStore;

/**
 * Writes the entries of the geofence state log.
 */
public final class GeofenceMessageWriter extends RealmStore<GeofenceMessage> {

    private GeofenceMessageWriter() {
        super(GeofenceMessage.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<GeofenceMessageWriter, Builder> {

        private Builder() {
            super(new GeofenceMessageWriter());
        }
    }

    /**
     * Returns whatever the inherited save gives back for the message.
     */
    public GeofenceMessage insert(GeofenceMessage message) {
        return save(message);
    }
}
