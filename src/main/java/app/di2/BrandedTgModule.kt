/*
 * Resolves the AppSyncClient: a @Branded binding is used when some module provides one, otherwise
 * the AmplifyClient. The result is scoped as a singleton, so both the choice and the instance are
 * fixed for the component's lifetime.
 */
package app.di2

import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.datasource.appsync.impl.AmplifyClient
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedTgModule {
    @BindsOptionalOf @Branded abstract fun brandedChatRepository(): AppSyncClient
    companion object {
        @Provides
        @Singleton
        fun provideBrandedTg(@Branded brandedInstance: Optional<AppSyncClient>, coreInstance: AmplifyClient): AppSyncClient {
            return brandedInstance.or(coreInstance)
        }
    }

}
