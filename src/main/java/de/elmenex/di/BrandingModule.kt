/*
 * Wires branded classes to core types in the app-wide singleton component: each @Binds maps a
 * concrete class onto an interface or base type under the @Branded qualifier, and the companion
 * object supplies one OkHttpClient under a string name.
 */
package de.elmenex.di

import actions.AppComponent
import app.list.CustomEntityList
import app.publictransport.PublicTransportApi
import app.res.OnboardingConfig
import app.transport.TransportApi
import branding.Branded
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.elmenex.messeapp.core.favorites.SubeventReminderService
import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The branded bindings: the core modules pick these over their core instances.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandingModule {
    @Binds @Branded abstract fun bindAppSettings(config: EventAppConfig): OnboardingConfig

    @Binds @Branded abstract fun bindPageManager(builder: HomeSectionsBuilder): AppComponent

    @Binds @Branded abstract fun bindTransportApi(api: PublicTransportApi): TransportApi

    @Binds @Branded abstract fun bindSubeventTextProvider(texts: SubeventReminderTexts): SubeventReminderService.SubeventTextProvider

    @Binds @Branded abstract fun bindCustomEntityList(list: BrandingCustomEntityList): CustomEntityList

    @Binds @Branded abstract fun bindLinkCellManager(cellManager: BrandingCustomEntityCellManager): LinkCellManager

    companion object {
        /**
         * A plain client: the public-transport API is not the app backend, so it gets none of the
         * backend's interceptors.
         */
        @Provides
        @Singleton
        @Named("KoelnPublicTransportHttpClient")
        fun publicTransportHttpClient(): OkHttpClient = OkHttpClient()
    }
}
