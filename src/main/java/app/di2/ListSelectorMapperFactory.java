/*
 * Supplies LocalSelectorToSelectorMapper from an optional binding and a SelectorMapper through
 * SelectorMapperModule.localSelectorToSelectorMapper, so the SelectorMapper must be resolvable
 * first.
 */
package app.di2;

import javax.inject.Provider;

import geofencing.mapper.LocalSelectorToSelectorMapper;
import geofencing.mapper.SelectorMapper;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class ListSelectorMapperFactory {
    public static LocalSelectorToSelectorMapper provideListSelectorMapper(Optional<LocalSelectorToSelectorMapper> lazy, SelectorMapper mapper) {
        return Preconditions.checkNotNullFromProvides(SelectorMapperModule.Companion.localSelectorToSelectorMapper(lazy, mapper));
    }
}
