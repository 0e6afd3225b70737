/*
 * Returns the StringGeneratorSource from JsonMapperModule.uuidProvider, whose generate method is
 * annotated to yield a non-null String.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class UuidProviderFactory {
    public static StringGeneratorSource provideUuidProvider() {
        return Preconditions.checkNotNullFromProvides(JsonMapperModule.INSTANCE.uuidProvider());
    }
}
