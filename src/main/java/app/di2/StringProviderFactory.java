/*
 * Returns a Kotlin Function0 that yields a String, taken from TimeModule.formattedDateProvider;
 * callers invoke it each time they need the string.
 */
package app.di2;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;
import app.inject.runtime.Preconditions;

public final class StringProviderFactory {
    public static Function0<String> provideStringProvider() {
        return Preconditions.checkNotNullFromProvides(TimeModule.INSTANCE.formattedDateProvider());
    }
}
