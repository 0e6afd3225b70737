/*
 * Returns the Locale chosen by NetworkModule.defaultLocale; it takes no arguments.
 */
package app.di2;

import java.util.Locale;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class LocaleFactory {
    public static Locale provideLocale() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.defaultLocale());
    }
}
