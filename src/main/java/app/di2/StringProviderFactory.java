package app.di2;

import javax.inject.Provider;

import app.function.ValueSupplier;
import app.inject.runtime.Preconditions;

public final class StringProviderFactory implements Provider {
    /**
     * Supplier of String from TimeModule.formattedDateProvider(); no formatting happens in this
     * class.
     */
    public static ValueSupplier<String> provideStringProvider() {
        return Preconditions.checkNotNullFromProvides(TimeModule.INSTANCE.formattedDateProvider());
    }
}
