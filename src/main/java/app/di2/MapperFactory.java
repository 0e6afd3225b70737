package app.di2;

import javax.inject.Provider;

import app.geofence.Mapper;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class MapperFactory implements Provider {
    /**
     * Passes the lazy binding and the direct instance to BrandedMapperModule, which decides the
     * result.
     */
    public static Mapper provideMapper(LazyBinding<Mapper> lazy, Mapper mapper) {
        return Preconditions.checkNotNullFromProvides(BrandedMapperModule.INSTANCE.provideMapper(lazy, mapper));
    }
}
