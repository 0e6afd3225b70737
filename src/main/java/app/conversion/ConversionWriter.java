/*
 * Persists LocalConversion records through the RealmStore base class; instances are made only
 * through builder(), which hands a new writer to RealmStore.Builder to be set up.
 */
package app.conversion;

import repository.RealmStore;

/**
 * Writes the possible conversions of geofence notifications.
 */
public final class ConversionWriter extends RealmStore<LocalConversion> {

    private ConversionWriter() {
        super(LocalConversion.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<ConversionWriter, Builder> {

        private Builder() {
            super(new ConversionWriter());
        }
    }

    public LocalConversion insertOrUpdate(LocalConversion conversion) {
        return save(conversion);
    }
}
