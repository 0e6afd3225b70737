package app.di2;

import javax.inject.Provider;

import match.backend.StringListProvider;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class StringListProviderFactory implements Provider {
    /**
     * Uses BrandedInstanceModuleTwo, not BrandedInstanceModule; passes both the lazy binding and
     * the direct provider.
     */
    public static StringListProvider provideStringListProvider(LazyBinding<StringListProvider> lazy, StringListProvider provider) {
        return Preconditions.checkNotNullFromProvides(BrandedInstanceModuleTwo.companion.provideStringListProvider(lazy, provider));
    }
}
