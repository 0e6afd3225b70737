/*
 * Supplies the singleton ListDataSource solely from an optional @Branded binding, with no core
 * implementation to fall back on.
 */
package app.di2

import app.listpage.ListDataSource
import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf

@InstallIn(SingletonComponent::class)
@Module
abstract class AppointmentItemProviderModule {
    @BindsOptionalOf @Branded abstract fun brandedListDataSource(): ListDataSource
    companion object {
        /**
         * When no branded ListDataSource is bound, the graph still builds, but injecting
         * ListDataSource throws NotImplementedError.
         */
        @Provides
        @Singleton
        fun provideAppointmentItemProvider(@Branded brandedInstance: Optional<ListDataSource>): ListDataSource =
            (brandedInstance.orNull() ?: throw NotImplementedError("AppointmentItemProvider is not implemented"))
    }
}
