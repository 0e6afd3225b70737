package app.di2

import actions.AppComponent
import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.MembersInjector

/**
 * Binds AppComponent as one shared instance, with the branded binding taking precedence over
 * coreInstance through or().
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedServiceModule {
    @BindsOptionalOf @Branded abstract fun brandedAppComponent(): AppComponent
    companion object {
        @Provides
        @Singleton
        fun provideBrandedService(@Branded brandedInstance: Optional<AppComponent>, coreInstance: MembersInjector<AppComponent>): AppComponent =
            // The core page manager is the same class as the bound type, so it is built here and
            // its members are injected, instead of being asked for as a binding of itself.
            brandedInstance.or { AppComponent().also(coreInstance::injectMembers) }
    }
}
