package app.di2;

import javax.inject.Provider;

import geofencing.mapper.ListSelectorMapper;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class ListSelectorMapperFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct mapper; SelectorMapperModule decides what is
     * returned.
     */
    public static ListSelectorMapper provideListSelectorMapper(LazyBinding<ListSelectorMapper> lazy, ListSelectorMapper mapper) {
        return Preconditions.checkNotNullFromProvides(SelectorMapperModule.INSTANCE.provideListSelectorMapper(lazy, mapper));
    }
}
