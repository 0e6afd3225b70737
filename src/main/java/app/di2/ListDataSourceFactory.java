package app.di2;

import javax.inject.Provider;

import app.listpage.ListDataSource;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class ListDataSourceFactory implements Provider {
    /**
     * The module is reached through its static companion field rather than INSTANCE; only the lazy
     * binding is passed.
     */
    public static ListDataSource provideListDataSource(LazyBinding<ListDataSource> lazy) {
        return Preconditions.checkNotNullFromProvides(AppointmentItemProviderModule.companion.provideListDataSource(lazy));
    }
}
