/*
 * A RealmStore of LocalNotification entities, obtainable only through builder(), whose Builder
 * creates the store and passes it to RealmStore.Builder.
 */
package app.section;

import repository.RealmStore;

/**
 * Looks up the local (geofence) notifications.
 */
public final class LocalNotificationDao extends RealmStore<LocalNotification> {

    private LocalNotificationDao() {
        super(LocalNotification.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<LocalNotificationDao, Builder> {

        /**
         * Each builder gets its own new store instance.
         */
        private Builder() {
            super(new LocalNotificationDao());
        }
    }
}
