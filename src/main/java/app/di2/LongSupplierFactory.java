/*
 * Returns the LongSource from TimeModule.timeMillisProvider, so time readings come through an
 * injectable interface.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class LongSupplierFactory {
    public static LongSource provideLongSupplier() {
        return Preconditions.checkNotNullFromProvides(TimeModule.INSTANCE.timeMillisProvider());
    }
}
