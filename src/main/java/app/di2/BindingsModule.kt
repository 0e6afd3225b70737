/*
 * Hilt module installed in the singleton component that tells Dagger which class to inject for
 * each requested type and collects the detail page delegates into a map keyed by entity class.
 * Each @Binds method only maps its parameter type to its return type, and Dagger builds the
 * implementation through its own injection. The @IntoMap entries form the Map of Class to Provider
 * of DetailPageDelegate that DetailPageDelegateRegistry receives, with one entry per @ClassKey.
 * Dagger rejects two entries with the same key.
 */
package app.di2

import app.consent3.ConsentDocumentsApi
import app.fab.DraggableFabService
import app.fab.DraggableFabServiceImpl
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
import de.elmenex.messeapp.core.tools.KeyValueStore
import notification.repository.NotificationRepository
import notification.repository.NotificationRepositoryImpl
import storage.PreferenceKeyValueStorage
import app.bridabex.PersonDataSource
import app.bridabex.SeriesOfTopicsUserDataSource
import app.detailpage2.DetailPageDelegate
import app.event.detail.EventDetailContent
import app.eventdate.EventDateDetailMapper
import app.galsanex.GalsaNexSections
import app.hilt.fragment.UserProfileDetailPageHelper
import app.model3.MatchEntity
import app.model3.ProfileEntity
import app.news.NewsItem
import app.product.Product
import app.productdetail.ProductDetailSections
import app.ticketpage.TicketPageSource
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import de.elmenex.messeapp.core.match.data.UserProfile
import eventdate.EventDate
import news.detail.NewsDetailPage
import promotion.Promotion
import promotion.banner.PromotionDetailSections
import app.exhibitor.Exhibitor
import app.organization.OrganizationDetailSections
import ticket.Ticket
import trademark.Trademark
import trademark.TrademarkDetailSections

/**
 * Binds each interface to its one implementation, so callers ask for the interface.
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class BindingsModule {
    /**
     * Requests for Action receive NewDataCheckScheduler; since this binding carries no scope, the
     * instance is shared only if NewDataCheckScheduler itself is scoped.
     */
    @Binds abstract fun bindAction(impl: NewDataCheckScheduler): Action

    /**
     * LeadScanLevelServiceImpl must be constructor-injectable or provided elsewhere in the graph,
     * or Dagger fails to build the ServiceKeysRepository binding.
     */
    @Binds abstract fun bindServiceKeysRepository(impl: LeadScanLevelServiceImpl): ServiceKeysRepository

    @Binds abstract fun bindNotificationRepository(impl: NotificationRepositoryImpl): NotificationRepository

    @Binds abstract fun bindNotificationService(impl: LocalNotificationServiceImpl): NotificationService

    @Binds abstract fun bindItemStore(impl: ConversionRepositoryImpl): ItemStore

    @Binds abstract fun bindChannelStore(impl: LocalNotificationRepositoryImpl): ChannelStore

    @Binds abstract fun bindCategoryStore(impl: GeoFenceRepositoryImpl): CategoryStore

    @Binds abstract fun bindContactStore(impl: RelevanceRepositoryImpl): ContactStore

    /**
     * LocalDataSource and RemoteDataSource resolve to the state machine log service and repository
     * implementations respectively.
     */
    @Binds abstract fun bindLocalDataSource(impl: StateMachineLogServiceImpl): LocalDataSource

    @Binds abstract fun bindRemoteDataSource(impl: StateMachineLogRepositoryImpl): RemoteDataSource

    /**
     * UserConsentRepositoryImpl serves ConsentDocumentsApi, while UserConsentService is bound
     * separately to UserConsentServiceImpl.
     */
    @Binds abstract fun bindConsentDocumentsApi(impl: UserConsentRepositoryImpl): ConsentDocumentsApi

    @Binds abstract fun bindEventCounter(impl: AcquiredShopAssetsRepositoryImpl): EventCounter

    @Binds abstract fun bindUserConsentService(impl: UserConsentServiceImpl): UserConsentService

    @Binds abstract fun bindScheduleRepository(impl: SchedulePager): ScheduleRepository

    @Binds abstract fun bindCalendarEntryParticipationRepository(impl: CalendarEntryParticipationRepositoryImpl): CalendarEntryParticipationRepository

    @Binds abstract fun bindLorviNoRepository(impl: AmplifyLorviNoRepository): LorviNoRepository

    /**
     * Anything that injects KeyValueStore reads and writes through PreferenceKeyValueStorage.
     */
    @Binds abstract fun bindKeyValueStore(impl: PreferenceKeyValueStorage): KeyValueStore

    /**
     * DraggableFabServiceImpl backs DraggableFabService at every injection site in the singleton
     * component and its child components.
     */
    @Binds abstract fun bindDraggableFabService(impl: DraggableFabServiceImpl): DraggableFabService

    // The detail page delegates, keyed by the entity class of their detail page items.
    @Binds @IntoMap @ClassKey(ProfileEntity::class) abstract fun bindPersonDelegate(impl: PersonDataSource): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(MatchEntity::class) abstract fun bindMatchPersonDelegate(impl: SeriesOfTopicsUserDataSource): DetailPageDelegate<*>

    /**
     * Lookups use the exact class, so a subclass of Ticket would not match this key.
     */
    @Binds @IntoMap @ClassKey(Ticket::class) abstract fun bindTicketDelegate(impl: TicketPageSource): DetailPageDelegate<*>

    /**
     * events.Event and app.model.Event are distinct classes with the same simple name, so they
     * form two separate map keys and each gets its own delegate.
     */
    @Binds @IntoMap @ClassKey(events.Event::class) abstract fun bindEventDelegate(impl: EventDetailContent): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(app.model.Event::class) abstract fun bindGalsaNexDelegate(impl: GalsaNexSections): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(EventDate::class) abstract fun bindEventDateDelegate(impl: EventDateDetailMapper): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(UserProfile::class) abstract fun bindUserProfileDelegate(impl: UserProfileDetailPageHelper): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(Product::class) abstract fun bindProductDelegate(impl: ProductDetailSections): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(NewsItem::class) abstract fun bindNewsDelegate(impl: NewsDetailPage): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(Trademark::class) abstract fun bindTrademarkDelegate(impl: TrademarkDetailSections): DetailPageDelegate<*>

    @Binds @IntoMap @ClassKey(Promotion::class) abstract fun bindPromotionDelegate(impl: PromotionDetailSections): DetailPageDelegate<*>

    /**
     * For an entity class with no entry in this map, DetailPageDelegateRegistry.getDelegate throws
     * IllegalArgumentException.
     */
    @Binds @IntoMap @ClassKey(Exhibitor::class) abstract fun bindOrganizationDelegate(impl: OrganizationDetailSections): DetailPageDelegate<*>
}
