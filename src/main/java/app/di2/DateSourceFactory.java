/*
 * Returns the DateSource built by TimeModule.dateProvider, so callers obtain dates through this
 * interface instead of constructing them directly.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class DateSourceFactory {
    public static DateSource provideDateSource() {
        return Preconditions.checkNotNullFromProvides(TimeModule.INSTANCE.dateProvider());
    }
}
