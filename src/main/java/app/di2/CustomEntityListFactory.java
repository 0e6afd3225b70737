package app.di2;

import javax.inject.Provider;

import app.list.CustomEntityList;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class CustomEntityListFactory implements Provider {
    /**
     * Only the lazy binding goes to the module's companion; no direct instance is passed here.
     */
    public static CustomEntityList provideCustomEntityList(LazyBinding<CustomEntityList> lazy) {
        return Preconditions.checkNotNullFromProvides(CustomEntitiesListPageItemModule.companion.provideCustomEntityList(lazy));
    }
}
