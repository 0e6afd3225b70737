/*
 * Supplies StringListProvider from an optional binding and an EmptyStringListProvider through
 * BrandedInstanceModuleTwo's companion, which chooses the returned provider.
 */
package app.di2;

import javax.inject.Provider;

import match.backend.EmptyStringListProvider;
import match.backend.StringListProvider;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class StringListProviderFactory {
    public static StringListProvider provideStringListProvider(Optional<StringListProvider> lazy, EmptyStringListProvider provider) {
        return Preconditions.checkNotNullFromProvides(BrandedInstanceModuleTwo.Companion.provideBrandedInstanceTwo(lazy, provider));
    }
}
