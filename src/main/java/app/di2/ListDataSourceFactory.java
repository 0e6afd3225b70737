/*
 * Supplies the ListDataSource from one Optional through AppointmentItemProviderModule's companion,
 * which decides the result when the Optional is empty.
 */
package app.di2;

import javax.inject.Provider;

import app.listpage.ListDataSource;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class ListDataSourceFactory {
    public static ListDataSource provideListDataSource(Optional<ListDataSource> lazy) {
        return Preconditions.checkNotNullFromProvides(AppointmentItemProviderModule.Companion.provideAppointmentItemProvider(lazy));
    }
}
