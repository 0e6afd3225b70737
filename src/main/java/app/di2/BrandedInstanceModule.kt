/*
 * Resolves the singleton RequestSender to the @Branded binding when present, otherwise to the
 * injected OutboundFilterChain.
 */
package app.di2

import app.notifications2.RequestSender
import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import app.notifications2.OutboundFilterChain

@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedInstanceModule {
    /**
     * Declaring the branded binding optional lets the graph compile when no branded module
     * provides a RequestSender.
     */
    @BindsOptionalOf @Branded abstract fun brandedRequestSender(): RequestSender
    companion object {
        @Provides
        @Singleton
        fun provideBrandedInstance(@Branded brandedInstance: Optional<RequestSender>, coreInstance: OutboundFilterChain): RequestSender =
            brandedInstance.or(coreInstance)
    }
}
