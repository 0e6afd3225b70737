package app.category3;

import java.util.Collection;
import java.util.List;

import repository.RealmStore;

/**
 * Stores the geofences that the indoor-location SDK reports.
 */
public final class GeofenceRealmStore extends RealmStore<Geofence> {

    private GeofenceRealmStore() {
        super(Geofence.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<GeofenceRealmStore, Builder> {

        private Builder() {
            super(new GeofenceRealmStore());
        }
    }

    /**
     * Saved geofences count as confirmed (stored as enabled) by the running import.
     */
    @Override
    public List<Geofence> saveAll(Collection<Geofence> geofences) {
        if (geofences != null) {
            for (Geofence geofence : geofences) {
                geofence.setEnabled(true);
            }
        }
        return super.saveAll(geofences);
    }

    public List<Geofence> saveGeofences(Collection<Geofence> geofences) {
        return saveAll(geofences);
    }

    /**
     * Sets the confirmed flag (stored as enabled) of the given geofences.
     */
    public void updateAll(boolean confirmed, Collection<Geofence> geofences) {
        write(realm -> {
            for (Geofence geofence : geofences) {
                geofence.setEnabled(confirmed);
            }
        });
    }

    /**
     * Deletes the geofences that the last import did not confirm.
     */
    public void clearGeofences() {
        write(realm -> where().equalTo("enabled", false).findAll().deleteAllFromRealm());
    }
}
