/*
 * Supplies TransportApi only from an optional @Branded binding, with no core implementation to
 * fall back on.
 */
package app.di2

import app.transport.TransportApi
import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional
import dagger.BindsOptionalOf

@Module
@InstallIn(SingletonComponent::class)
abstract class PublicTransportApiModule {
    @BindsOptionalOf @Branded abstract fun brandedTransportApi(): TransportApi
    companion object {
        /**
         * Unscoped, so each injection re-runs this; with no branded TransportApi every injection
         * throws NotImplementedError.
         */
        @Provides
        fun providePublicTransportApi(@Branded brandedInstance: Optional<TransportApi>): TransportApi =
            (brandedInstance.orNull() ?: throw NotImplementedError("PublicTransportApi is not implemented"))
    }
}
