package app.di2;

import javax.inject.Provider;

import geofencing.mapper.ItemSelectorMapper;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class ItemSelectorMapperFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct mapper; SelectorMapperModule decides what is
     * returned.
     */
    public static ItemSelectorMapper provideItemSelectorMapper(LazyBinding<ItemSelectorMapper> lazy, ItemSelectorMapper mapper) {
        return Preconditions.checkNotNullFromProvides(SelectorMapperModule.INSTANCE.provideItemSelectorMapper(lazy, mapper));
    }
}
