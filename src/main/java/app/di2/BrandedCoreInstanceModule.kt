/*
 * Resolves the singleton LoginService to the @Branded binding when one exists, otherwise to the
 * injected LoginErrorDialogs.
 */
package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import match.backend.LoginService
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import match.backend.LoginErrorDialogs

@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedCoreInstanceModule {
    @BindsOptionalOf @Branded abstract fun brandedLoginService(): LoginService
    companion object {
        /**
         * coreInstance is a plain parameter, so LoginErrorDialogs is obtained from the graph even
         * when Optional.or returns the branded instance.
         */
        @Provides
        @Singleton
        fun provideBrandedCoreInstance(@Branded brandedInstance: Optional<LoginService>, coreInstance: LoginErrorDialogs): LoginService =
            brandedInstance.or(coreInstance)
    }
}
