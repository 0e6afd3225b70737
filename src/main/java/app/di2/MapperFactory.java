/*
 * Supplies Mapper from an optional binding and an AlriRexIdProvider through MapperModule's
 * companion, which picks the returned mapper.
 */
package app.di2;

import javax.inject.Provider;

import app.alrirex.AlriRexIdProvider;
import mapping.Mapper;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class MapperFactory {
    public static Mapper provideMapper(Optional<Mapper> lazy, AlriRexIdProvider mapper) {
        return Preconditions.checkNotNullFromProvides(MapperModule.Companion.mapper(lazy, mapper));
    }
}
