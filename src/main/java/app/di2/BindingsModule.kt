package app.di2

import app.consent3.ConsentDocumentsApi
import app.lorvino.AmplifyLorviNoRepository
import app.lorvino.LorviNoRepository
import appointments.participation.CalendarEntryParticipationRepository
import appointments.participation.CalendarEntryParticipationRepositoryImpl
import appointments.participation.ScheduleRepository
import appointments.participation.SchedulePager
import app.consent3.UserConsentRepositoryImpl
import app.notifications.LocalNotificationServiceImpl
import app.notifications.NotificationService
import app.res.Action
import app.res.NewDataCheckScheduler
import app.statelog.LocalDataSource
import app.statelog.RemoteDataSource
import app.statelog.StateMachineLogRepositoryImpl
import app.statelog.StateMachineLogServiceImpl
import app.store.CategoryStore
import app.store.ChannelStore
import app.store.ContactStore
import app.store.ConversionRepositoryImpl
import app.store.GeoFenceRepositoryImpl
import app.store.ItemStore
import app.store.LocalNotificationRepositoryImpl
import app.store.RelevanceRepositoryImpl
import consent.UserConsentService
import consent.UserConsentServiceImpl
import counter.AcquiredShopAssetsRepositoryImpl
import counter.EventCounter
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.elmenex.messeapp.core.feature.servicekeys.domain.LeadScanLevelServiceImpl
import de.elmenex.messeapp.core.feature.servicekeys.domain.ServiceKeysRepository
import notification.repository.NotificationRepository
import notification.repository.NotificationRepositoryImpl

/**
 * Binds each interface to its one implementation, so callers ask for the interface.
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class BindingsModule {
    @Binds abstract fun bindAction(impl: NewDataCheckScheduler): Action

    @Binds abstract fun bindServiceKeysRepository(impl: LeadScanLevelServiceImpl): ServiceKeysRepository

    @Binds abstract fun bindNotificationRepository(impl: NotificationRepositoryImpl): NotificationRepository

    @Binds abstract fun bindNotificationService(impl: LocalNotificationServiceImpl): NotificationService

    @Binds abstract fun bindItemStore(impl: ConversionRepositoryImpl): ItemStore

    @Binds abstract fun bindChannelStore(impl: LocalNotificationRepositoryImpl): ChannelStore

    @Binds abstract fun bindCategoryStore(impl: GeoFenceRepositoryImpl): CategoryStore

    @Binds abstract fun bindContactStore(impl: RelevanceRepositoryImpl): ContactStore

    @Binds abstract fun bindLocalDataSource(impl: StateMachineLogServiceImpl): LocalDataSource

    @Binds abstract fun bindRemoteDataSource(impl: StateMachineLogRepositoryImpl): RemoteDataSource

    @Binds abstract fun bindConsentDocumentsApi(impl: UserConsentRepositoryImpl): ConsentDocumentsApi

    @Binds abstract fun bindEventCounter(impl: AcquiredShopAssetsRepositoryImpl): EventCounter

    @Binds abstract fun bindUserConsentService(impl: UserConsentServiceImpl): UserConsentService

    @Binds abstract fun bindScheduleRepository(impl: SchedulePager): ScheduleRepository

    @Binds abstract fun bindCalendarEntryParticipationRepository(impl: CalendarEntryParticipationRepositoryImpl): CalendarEntryParticipationRepository

    @Binds abstract fun bindLorviNoRepository(impl: AmplifyLorviNoRepository): LorviNoRepository
}
