/*
 * Supplies SelectorMapper from an optional SelectorMapper plus another SelectorMapper.
 * SelectorMapperModule's companion decides which one is returned, and the same module also serves
 * ListSelectorMapperFactory.
 */
package app.di2;

import javax.inject.Provider;

import geofencing.mapper.SelectorMapper;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class ItemSelectorMapperFactory {
    public static SelectorMapper provideItemSelectorMapper(Optional<SelectorMapper> lazy, SelectorMapper mapper) {
        return Preconditions.checkNotNullFromProvides(SelectorMapperModule.Companion.selectorMapper(lazy, mapper));
    }
}
