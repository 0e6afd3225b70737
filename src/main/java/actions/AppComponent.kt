package actions

import app.articles.ArticleListBuilder
import app.qrcode.SyviRiaFragmentBuilder
import app.syviria.SyviRiaPageBuilder
import app.tickets.TicketWalletPage
import app.listpage2.SearchableListPageBuilder
import app.bridabex.BridaBexItemBuilder
import app.bridabex.PersonPageBuilder
import app.category.DefaultCategoryListBuilder
import app.chat2.ChatPage
import chatlist.ChatListPage
import app.category.SelectableCategoryListBuilder
import app.event.detail.EventDetailPageBuilder
import app.eventdate.EventDatePageBuilder
import app.curated.DayListBuilder
import app.curated.EventDatePageItemBuilder
import app.galsanex.GalsaNexBuilder
import app.hall.list.HallListFragmentBuilder
import app.hilt.fragment.UserProfileDetailPageItemFactory
import app.list.CustomEntityListBuilder
import app.list.jobs.JobOfferListBuilder
import app.listpage.DayListPageItemBuilder
import app.match.pageitems.AccountActivationPageItemBuilder
import app.match.pageitems.MatchListsPageItemBuilder
import app.match.pageitems.QrScannerPageItemBuilder
import app.melnorio.NavigationBuilder
import melnorio.MelnoRioItem
import melnorio.MelnoRioItemType
import app.notes.list.NotesListPage
import app.obrevo.SolrarixActivityBuilder
import app.organization.OrganizationDetailPageBuilder
import app.pages.ActivityPageItemBuilder
import app.pages.ExternalLinkPageItemBuilder
import app.pages.ProfileSettingsPageItemBuilder
import app.pages.NewsPageItemBuilders
import de.elmenex.messeapp.core.fragments.PrivacySettingsPageItemBuilder
import app.persons.ConnectionPageItemBuilder
import app.persons.FilterableListBuilder
import app.persons.PersonListBuilder
import app.productdetail.ProductDetailBuilder
import app.productlist.ProductListPageBuilder
import app.qrcode.QrCodeFragmentBuilder
import app.qrcode.QrCodePageFactory
import app.video.VideoPageItemBuilder
import app.ticketpage.TicketPageBuilder
import app.quanolix.SolraRixPageBuilder
import app.res.AppGlobals
import app.routing.pageitem.DateListBuilder
import app.routing.pageitem.GatePickerBuilder
import app.routing.pageitem.RoutingFairInfoFragmentBuilder
import app.routing.pageitem.RoutingFragmentBuilder
import app.routing.pageitem.RoutingGatePageItemBuilder
import app.routing.pageitem.RoutingPageItemBuilder
import app.routing.pageitem.ScheduleDateSelectionPageItemBuilder
import app.routing.pageitem.TimeAwareListBuilder
import app.stopline.StopPageBuilder
import publictransport.stops.StopEventListPageItemBuilder
import app.consent2.ConsentPageBuilder
import page.PageItemFactory as SectionsPageBuilder
import app.tickets.TicketListPage
import app.topic.TopicConfigPageBuilder
import app.trademarks.request.TrademarkListBuilder
import calendar.CalendarEntryListBuilder
import de.SelfieCamNavigationCreator
import de.elmenex.messeapp.core.feature.pdfpage.PdfPageItemBuilder
import de.elmenex.messeapp.core.pageitem.list.AppointmentsListPageItemBuilder
import de.elmenex.messeapp.core.pageitem.list.PersonItemListBuilder
import de.elmenex.messeapp.core.pageitem.list.SearchListPageItemBuilder
import chat.ChatListItem
import selnorio.RequestedPageItem
import de.elmenex.messeapp.core.presentation.profile.EditUserProfilePageItemBuilder
import detailpage.builder.DetailPageItemBuilder
import detailpage.builder.NewsListPageItemBuilder
import detailpage.builder.NewsStoryPageItemBuilder
import errors.DiscoverPageItemFactory
import errors.PoiPageItemBuilder
import errors.ChannelPageItemBuilder
import app.pagelist.ListPageBuilder
import eventlist.DayEventListBuilder
import imagefragment.ImageFragmentBuilder
import io.realm.Realm
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import magazine.navigation.ArticleNavigationBuilder
import magazine.navigation.EditionNavigationBuilder
import navigation.list.MenuPageBuilder
import navigation.list.NaviCountPageBuilder
import news.NewsListBuilder
import news.detail.NewsDetailPageBuilder
import notifications.PageItemsProvider
import organization.OrganizationAttributeBuilder
import organization.OrganizationListBuilder
import organization.OrganizationListBuilder2
import promotion.PromotionListBuilder
import promotion.banner.PromotionDetailBuilder
import schedule.SchedulePageSource
import schedulefilter.ScheduleFilterScreen
import stand.list.StandListPageBuilder
import trademark.TrademarkDetailPageProvider
import webpage.WebPageFragmentBuilder
import java.util.UUID
import app.curated.EventListBuilder as EventDateListBuilder
import de.elmenex.messeapp.core.pageitem.list.StandItemListPageBuilder
import app.pages.PageItemFactory as ProgressPageBuilder
import debugmenu.PageItemFactory as DebugMenuBuilder
import eventlist.EventListBuilder as EventListBuilder

/**
 * The page manager: it registers the page items of the downloaded navigation and the app's own
 * pages by id, keeps the pages opened at runtime, and hands out a new builder for every kind of
 * page. Branded apps subclass it to register their own pages.
 */
open class AppComponent @Inject constructor() {

    /**
     * Pages registered by registerPageItems, in registration order. They live until the next
     * registration.
     */
    private val pageItems = LinkedHashMap<String, PageItem>()

    /**
     * Pages added when they are displayed. They are destroyed when their screen releases them.
     */
    private val pages = HashMap<String, PageItem>()

    private val currentPageFlow = MutableStateFlow<PageItem?>(null)

    val currentPage: PageItem? get() = currentPageFlow.value

    /**
     * The registered page with the lowest sort order, or null before registration.
     */
    val rootPage: PageItem? get() = pageItems.values.minByOrNull { it.sortOrder }

    fun observeCurrentPage(): StateFlow<PageItem?> = currentPageFlow.asStateFlow()

    fun onPageActivated(pageItem: PageItem) {
        currentPageFlow.value = pageItem
    }

    /**
     * Reads the navigation from the database and registers its page items, then the app's own.
     * Registered pages of an earlier run are dropped.
     */
    fun registerPageItems() {
        pageItems.clear()
        // The drawer's settings entry opens this page; a navigation entry of the same id replaces it.
        setPageItem("menu_options", optionsPageItemBuilders.get().build())
        Realm.getInstance(AppGlobals.cache.realmConfig).use { realm ->
            NavigationBuilder.build(realm)
            onRegisterCustomPageItems()
            // A "provideditem" entry of the navigation names a page the app registers itself, and gives it its title.
            realm.where(MelnoRioItem::class.java).equalTo("melnoRioItemTypeName", MelnoRioItemType.PROVIDED_ITEM.name).findAll()
                .forEach { item -> pageItems[item.realmId]?.let { it.title = item.title; it.sortOrder = item.sortOrder } }
        }
        onPageItemsRegistered()
    }

    /**
     * Called when the loading screen has finished the update: the new content is registered.
     */
    fun onLoadingDone() {
        registerPageItems()
    }

    /**
     * Hook for the pages an app registers besides the navigation.
     */
    protected open fun onRegisterCustomPageItems() {}

    /**
     * Hook called after all pages are registered.
     */
    protected open fun onPageItemsRegistered() {}

    fun setPageItem(pageId: String, pageItem: PageItem) {
        pageItem.pageId = pageId
        pageItems[pageId] = pageItem
    }

    fun addPageItem(pageItem: PageItem) {
        val pageId = pageItem.pageId ?: return
        pageItems[pageId] = pageItem
    }

    fun registerPage(pageItem: PageItem) = addPage(pageItem)

    fun onFragmentCreated(pageItem: PageItem) = addPage(pageItem)

    /**
     * A page without an id gets a generated one, so that activities can find it again.
     */
    fun addPage(pageItem: PageItem) {
        val pageId = pageItem.pageId ?: UUID.randomUUID().toString().also { pageItem.pageId = it }
        pages[pageId] = pageItem
    }

    fun containsPage(pageItem: PageItem) = pageItem.pageId?.let { findPage(it) } === pageItem

    fun containsPage(pageId: String?) = findPage(pageId) != null

    fun hasPage(pageId: String?) = findPage(pageId) != null

    fun findPage(pageId: String?): PageItem? = pageId?.let { pages[it] ?: pageItems[it] }

    fun findPageItem(pageId: String?) = findPage(pageId)

    fun findPageById(pageId: String?) = findPage(pageId)

    fun getPage(pageId: String?) = findPage(pageId)

    fun getPageById(pageId: String?) = findPage(pageId)

    fun getPageItem(pageId: String?) = findPage(pageId)

    fun pageForId(pageId: String?) = findPage(pageId)

    fun allPageItems(): Collection<PageItem> = pageItems.values + pages.values

    /**
     * Drops and destroys a page opened at runtime. Registered pages stay.
     */
    fun releasePage(pageId: String?) {
        pageId?.let { pages.remove(it) }?.destroy()
    }

    fun removePageItem(pageId: String?) = releasePage(pageId)

    fun removePage(pageId: String?) = releasePage(pageId)

    /**
     * Page builders. Every call returns a new builder.
     */
    @Inject lateinit var activityPageItemBuilders: Provider<ActivityPageItemBuilder>
    @Inject lateinit var accountActivationPageItemBuilders: Provider<AccountActivationPageItemBuilder>
    @Inject lateinit var organizationListBuilders: Provider<OrganizationListBuilder>
    @Inject lateinit var organizationListBuilders2: Provider<OrganizationListBuilder2>
    @Inject lateinit var organizationDetailPageBuilders: Provider<OrganizationDetailPageBuilder>
    @Inject lateinit var organizationAttributeBuilders: Provider<OrganizationAttributeBuilder>
    @Inject lateinit var trademarkListBuilders: Provider<TrademarkListBuilder>
    @Inject lateinit var productListPageBuilders: Provider<ProductListPageBuilder>
    @Inject lateinit var jobOfferListBuilders: Provider<JobOfferListBuilder>
    @Inject lateinit var eventListBuilders: Provider<EventListBuilder>
    @Inject lateinit var eventDateListBuilders: Provider<EventDateListBuilder>
    @Inject lateinit var dayEventListBuilders: Provider<DayEventListBuilder>
    @Inject lateinit var dayListBuilders: Provider<DayListBuilder>
    @Inject lateinit var eventDatePageItemBuilders: Provider<EventDatePageItemBuilder>
    @Inject lateinit var newsListBuilders: Provider<NewsListBuilder>
    @Inject lateinit var personListBuilders: Provider<PersonListBuilder>
    @Inject lateinit var personItemListBuilders: Provider<PersonItemListBuilder>
    @Inject lateinit var filterableListBuilders: Provider<FilterableListBuilder>
    @Inject lateinit var customEntityListBuilders: Provider<CustomEntityListBuilder>
    @Inject lateinit var promotionListBuilders: Provider<PromotionListBuilder>
    @Inject lateinit var standListPageBuilders: Provider<StandListPageBuilder>
    @Inject lateinit var standItemListPageBuilders: Provider<StandItemListPageBuilder>
    @Inject lateinit var categoryListBuilders: Provider<DefaultCategoryListBuilder>
    @Inject lateinit var selectableCategoryListBuilders: Provider<SelectableCategoryListBuilder>
    @Inject lateinit var hallListFragmentBuilders: Provider<HallListFragmentBuilder>
    @Inject lateinit var solraRixPageBuilders: Provider<SolraRixPageBuilder>
    @Inject lateinit var mapSearchListPageBuilders: Provider<solrarix.filter.MapSearchListPageBuilder>
    @Inject lateinit var mapSearchListPageItemBuilders: Provider<app.listpage.MapSearchListPageItemBuilder>
    @Inject lateinit var solraRixOptionsPages: Provider<solrarix.options.SolraRixScreenConfig>
    @Inject lateinit var solrarixActivityBuilders: Provider<SolrarixActivityBuilder>
    @Inject lateinit var pdfPageItemBuilders: Provider<PdfPageItemBuilder>
    @Inject lateinit var imageFragmentBuilders: Provider<ImageFragmentBuilder>
    @Inject lateinit var webPageFragmentBuilders: Provider<WebPageFragmentBuilder>
    @Inject lateinit var externalLinkPageItemBuilders: Provider<ExternalLinkPageItemBuilder>
    @Inject lateinit var menuPageBuilders: Provider<MenuPageBuilder>
    @Inject lateinit var naviCountPageBuilders: Provider<NaviCountPageBuilder>
    @Inject lateinit var routingFragmentBuilders: Provider<RoutingFragmentBuilder>
    @Inject lateinit var routingPageItemBuilders: Provider<RoutingPageItemBuilder>
    @Inject lateinit var timeAwareListBuilders: Provider<TimeAwareListBuilder>
    @Inject lateinit var dateListBuilders: Provider<DateListBuilder>
    @Inject lateinit var gatePickerBuilders: Provider<GatePickerBuilder>
    @Inject lateinit var routingGatePageItemBuilders: Provider<RoutingGatePageItemBuilder>
    @Inject lateinit var routingFairInfoFragmentBuilders: Provider<RoutingFairInfoFragmentBuilder>
    @Inject lateinit var scheduleDateSelectionPageItemBuilders: Provider<ScheduleDateSelectionPageItemBuilder>
    @Inject lateinit var qrScannerPageItemBuilders: Provider<QrScannerPageItemBuilder>
    @Inject lateinit var qrCodeFragmentBuilders: Provider<QrCodeFragmentBuilder>
    @Inject lateinit var qrCodePageFactories: Provider<QrCodePageFactory>
    @Inject lateinit var searchListPageItemBuilders: Provider<SearchListPageItemBuilder>
    @Inject lateinit var globalSearchPageItemBuilders: Provider<AppointmentsListPageItemBuilder>
    @Inject lateinit var detailPageItemBuilders: Provider<DetailPageItemBuilder>
    @Inject lateinit var videoPageItemBuilders: Provider<VideoPageItemBuilder>
    @Inject lateinit var ticketPageBuilders: Provider<TicketPageBuilder>
    @Inject lateinit var ticketGuardPageBuilders: Provider<SyviRiaPageBuilder>
    @Inject lateinit var ticketGuardScannerBuilders: Provider<SyviRiaFragmentBuilder>
    @Inject lateinit var trademarkDetailPageProviders: Provider<TrademarkDetailPageProvider>
    @Inject lateinit var eventDetailPageBuilders: Provider<EventDetailPageBuilder>
    @Inject lateinit var eventDatePageBuilders: Provider<EventDatePageBuilder>
    @Inject lateinit var productDetailBuilders: Provider<ProductDetailBuilder>
    @Inject lateinit var newsDetailPageBuilders: Provider<NewsDetailPageBuilder>
    @Inject lateinit var galsaNexBuilders: Provider<GalsaNexBuilder>
    @Inject lateinit var personPageBuilders: Provider<PersonPageBuilder>
    @Inject lateinit var bridaBexItemBuilders: Provider<BridaBexItemBuilder>
    @Inject lateinit var promotionDetailBuilders: Provider<PromotionDetailBuilder>
    @Inject lateinit var calendarEntryListBuilders: Provider<CalendarEntryListBuilder>
    @Inject lateinit var selfieCamNavigationCreators: Provider<SelfieCamNavigationCreator>
    @Inject lateinit var matchListsPageItemBuilders: Provider<MatchListsPageItemBuilder>
    @Inject lateinit var connectionPageItemBuilders: Provider<ConnectionPageItemBuilder>
    @Inject lateinit var editUserProfilePageItemBuilders: Provider<EditUserProfilePageItemBuilder>
    @Inject lateinit var userProfileDetailPageItemFactories: Provider<UserProfileDetailPageItemFactory>
    @Inject lateinit var notificationPageBuilders: Provider<PageItemsProvider>
    @Inject lateinit var profileSettingsPageItemBuilders: Provider<ProfileSettingsPageItemBuilder>
    @Inject lateinit var privacySettingsPageItemBuilders: Provider<PrivacySettingsPageItemBuilder>
    @Inject lateinit var optionsPageItemBuilders: Provider<app.pages.OptionsPageItemBuilder>
    @Inject lateinit var progressPageBuilders: Provider<ProgressPageBuilder>
    @Inject lateinit var debugMenuBuilders: Provider<DebugMenuBuilder>
    @Inject lateinit var newsListPageItemBuilders: Provider<NewsListPageItemBuilder>
    @Inject lateinit var newsStoryPageItemBuilders: Provider<NewsStoryPageItemBuilder>
    @Inject lateinit var newsPageItemBuilders: Provider<NewsPageItemBuilders>
    @Inject lateinit var schedulePageSources: Provider<SchedulePageSource>
    @Inject lateinit var discoverPageItemFactories: Provider<DiscoverPageItemFactory>
    @Inject lateinit var stopPageBuilders: Provider<StopPageBuilder>
    @Inject lateinit var stopEventListPageItemBuilders: Provider<StopEventListPageItemBuilder>
    @Inject lateinit var consentPageBuilders: Provider<ConsentPageBuilder>
    @Inject lateinit var sectionsPageBuilders: Provider<SectionsPageBuilder>
    @Inject lateinit var topicConfigPageBuilders: Provider<TopicConfigPageBuilder>
    @Inject lateinit var dayListPageItemBuilders: Provider<DayListPageItemBuilder>
    @Inject lateinit var poiPageItemBuilders: Provider<PoiPageItemBuilder>
    @Inject lateinit var channelPageItemBuilders: Provider<ChannelPageItemBuilder>
    @Inject lateinit var listPageBuilders: Provider<ListPageBuilder>
    @Inject lateinit var articleListBuilders: Provider<ArticleListBuilder>
    @Inject lateinit var editionNavigators: Provider<EditionNavigationBuilder>
    @Inject lateinit var articleNavigators: Provider<ArticleNavigationBuilder>
    @Inject lateinit var calendarEntryPageLists: Provider<CalendarEntryPageList>
    @Inject lateinit var favoritesPageLists: Provider<FavoritesPageList>
    @Inject lateinit var ticketListPages: Provider<TicketListPage>
    @Inject lateinit var ticketWalletPages: Provider<TicketWalletPage>
    @Inject lateinit var notesListPages: Provider<NotesListPage>
    @Inject lateinit var chatListItems: Provider<ChatListItem>
    @Inject lateinit var requestedPageItems: Provider<RequestedPageItem>
    @Inject lateinit var scheduleFilterScreens: Provider<ScheduleFilterScreen>
    @Inject lateinit var chatPages: Provider<ChatPage>
    @Inject lateinit var chatListPages: Provider<ChatListPage>
    @Inject lateinit var searchableListPageBuilders: Provider<SearchableListPageBuilder>

    fun activityPageItemBuilder(): ActivityPageItemBuilder = activityPageItemBuilders.get()

    fun loginPageBuilder(): AccountActivationPageItemBuilder = accountActivationPageItemBuilders.get()
    fun loginPage() = loginPageBuilder()
    fun createLoginPage() = loginPageBuilder()
    fun accountActivation() = loginPageBuilder()

    fun exhibitorList(): OrganizationListBuilder = organizationListBuilders.get()
    fun exhibitorListPage() = exhibitorList()
    fun exhibitorListBuilder() = exhibitorList()
    fun getExhibitorListPages() = exhibitorList()
    fun exhibitorPage() = exhibitorList()
    fun cellList() = exhibitorList()
    fun organizationList(): OrganizationListBuilder2 = organizationListBuilders2.get()
    fun organizationListBuilder() = organizationList()
    fun groupedExhibitorList(): OrganizationAttributeBuilder = organizationAttributeBuilders.get()
    fun standInfo(): StandItemListPageBuilder = standItemListPageBuilders.get()
    fun standPage() = standInfo()

    fun trademarkList(): TrademarkListBuilder = trademarkListBuilders.get()
    fun trademarkListBuilder() = trademarkList()
    fun trademarkListPage() = trademarkList()
    fun getTrademarkListPages() = trademarkList()
    fun trademarkPage() = trademarkList()

    fun productList(): ProductListPageBuilder = productListPageBuilders.get()
    fun productListBuilder() = productList()
    fun productListPage() = productList()
    fun productPage() = productList()

    fun jobOfferList(): JobOfferListBuilder = jobOfferListBuilders.get()
    fun jobOfferListBuilder() = jobOfferList()
    fun jobOfferListPage() = jobOfferList()
    fun jobOfferPage() = jobOfferList()

    fun eventList(): EventListBuilder = eventListBuilders.get()
    fun eventPage() = eventList()
    fun eventDayList(): DayEventListBuilder = dayEventListBuilders.get()

    fun eventDateList(): EventDateListBuilder = eventDateListBuilders.get()
    fun eventDateListBuilder() = eventDateList()
    fun eventDateListPage() = eventDateList()
    fun eventDatePage() = eventDateList()
    fun eventListBuilder() = eventDateList()
    fun eventDateDayList(): DayListBuilder = dayListBuilders.get()
    fun eventDayPageBuilder(): EventDatePageItemBuilder = eventDatePageItemBuilders.get()
    fun dayPage(): DayListPageItemBuilder = dayListPageItemBuilders.get()

    fun newsList(): NewsListBuilder = newsListBuilders.get()
    fun newsListPage() = newsList()
    fun newsPage() = newsList()

    fun personList(): PersonListBuilder = personListBuilders.get()
    fun personListPage(): FilterableListBuilder = filterableListBuilders.get()
    fun listPageItemBuilder(): PersonItemListBuilder = personItemListBuilders.get()
    fun peoplePage() = personListPage()
    fun personPage() = personListPage()
    fun networkingPage() = personListPage()

    fun customEntityList(): CustomEntityListBuilder = customEntityListBuilders.get()
    fun customEntityListBuilder() = customEntityList()
    fun customEntityListPage() = customEntityList()
    fun customEntityPage() = customEntityList()

    fun promotionListPage(): PromotionListBuilder = promotionListBuilders.get()
    fun promotionPage() = promotionListPage()

    fun standBindingList(): StandListPageBuilder = standListPageBuilders.get()

    fun categoryList(): DefaultCategoryListBuilder = categoryListBuilders.get()
    fun categoryListBuilder(): SelectableCategoryListBuilder = selectableCategoryListBuilders.get()

    fun hallList(): HallListFragmentBuilder = hallListFragmentBuilders.get()
    fun hallListBuilder() = hallList()
    fun hallListFragmentBuilder() = hallList()

    fun hallDetailBuilder(): SolraRixPageBuilder = solraRixPageBuilders.get()
    fun mapSearchFilterPage(): solrarix.filter.MapSearchListPageBuilder = mapSearchListPageBuilders.get()
    fun mapSearchList(): app.listpage.MapSearchListPageItemBuilder = mapSearchListPageItemBuilders.get()
    fun solraRixOptions(): solrarix.options.SolraRixScreenConfig = solraRixOptionsPages.get()
    fun solraRixPageBuilder() = hallDetailBuilder()
    fun interactiveSolraRix() = hallDetailBuilder()
    fun solrarixMap() = hallDetailBuilder()
    fun getSimpleStandPages() = hallDetailBuilder()
    fun getHallStandPages() = hallDetailBuilder()
    fun getSolraRixPages() = hallDetailBuilder()
    fun solraRix(): SolrarixActivityBuilder = solrarixActivityBuilders.get()
    fun solrarix() = solraRix()

    fun pdfPage(): PdfPageItemBuilder = pdfPageItemBuilders.get()
    fun imagePage(): ImageFragmentBuilder = imageFragmentBuilders.get()
    fun webPage(): WebPageFragmentBuilder = webPageFragmentBuilders.get()
    fun infoPage() = webPage()
    fun htmlPageBuilder() = webPage()
    fun pageBuilder() = webPage()
    fun linkPageBuilder() = webPage()
    fun externalLinkBuilder(): ExternalLinkPageItemBuilder = externalLinkPageItemBuilders.get()

    fun menuPage(): MenuPageBuilder = menuPageBuilders.get()
    fun favoriteMenuPage() = menuPage()
    fun childCountMenuPage(): NaviCountPageBuilder = naviCountPageBuilders.get()

    fun routing(): RoutingFragmentBuilder = routingFragmentBuilders.get()
    fun cellManager() = routing()
    fun routingPageItem(): RoutingPageItemBuilder = routingPageItemBuilders.get()
    fun timeAwareList(): TimeAwareListBuilder = timeAwareListBuilders.get()
    fun getDateListBuilder(): DateListBuilder = dateListBuilders.get()
    fun gatePickerIntent(): GatePickerBuilder = gatePickerBuilders.get()
    fun gatePageBuilder(): RoutingGatePageItemBuilder = routingGatePageItemBuilders.get()
    fun settingsBuilder(): RoutingFairInfoFragmentBuilder = routingFairInfoFragmentBuilders.get()
    fun scheduleDaysPage(): ScheduleDateSelectionPageItemBuilder = scheduleDateSelectionPageItemBuilders.get()

    fun qrCodeScanner(): QrScannerPageItemBuilder = qrScannerPageItemBuilders.get()
    fun firstTabPage() = qrCodeScanner()
    fun qrCodeBuilder(): QrCodeFragmentBuilder = qrCodeFragmentBuilders.get()
    fun secondTabPage(): QrCodePageFactory = qrCodePageFactories.get()

    fun unifiedSearch(): SearchListPageItemBuilder = searchListPageItemBuilders.get()
    fun globalSearch(): AppointmentsListPageItemBuilder = globalSearchPageItemBuilders.get()

    fun videoPage(): VideoPageItemBuilder = videoPageItemBuilders.get()
    fun ticketPage(): TicketPageBuilder = ticketPageBuilders.get()
    fun ticketGuardPage(): SyviRiaPageBuilder = ticketGuardPageBuilders.get()
    fun ticketGuardScanner(): SyviRiaFragmentBuilder = ticketGuardScannerBuilders.get()

    fun detailPageBuilder(): DetailPageItemBuilder = detailPageItemBuilders.get()
    fun customEntityDetail() = detailPageBuilder()
    fun trademarkDetail(): TrademarkDetailPageProvider = trademarkDetailPageProviders.get()

    fun documentListBuilder(): SearchableListPageBuilder = searchableListPageBuilders.get()
    fun trademarkDetailBuilder() = trademarkDetail()
    fun getTrademarkPages() = trademarkDetail()
    fun eventDetail(): EventDetailPageBuilder = eventDetailPageBuilders.get()
    fun eventDetailBuilder() = eventDetail()
    fun eventDateDetail(): EventDatePageBuilder = eventDatePageBuilders.get()
    fun eventDateDetailBuilder() = eventDateDetail()
    fun eventDatePageBuilder() = eventDateDetail()
    fun productDetail(): ProductDetailBuilder = productDetailBuilders.get()
    fun productDetailBuilder() = productDetail()
    fun getProductPages() = productDetail()
    fun newsDetail(): NewsDetailPageBuilder = newsDetailPageBuilders.get()
    fun exhibitorDetail(): OrganizationDetailPageBuilder = organizationDetailPageBuilders.get()
    fun organizationDetailBuilder() = exhibitorDetail()
    fun exhibitorPageBuilder() = exhibitorDetail()
    fun getExhibitorPages() = exhibitorDetail()
    fun galsaNex(): GalsaNexBuilder = galsaNexBuilders.get()
    fun galsaNexBuilder() = galsaNex()
    fun personDetail(): PersonPageBuilder = personPageBuilders.get()
    fun personDetailBuilder() = personDetail()
    fun personPageBuilder() = personDetail()
    fun getProfilePages() = personDetail()
    fun builder() = personDetail()
    fun sotUserDetailBuilder(): BridaBexItemBuilder = bridaBexItemBuilders.get()
    fun getMatchPages() = sotUserDetailBuilder()
    fun promotionDetail(): PromotionDetailBuilder = promotionDetailBuilders.get()
    fun promotionDetailBuilder() = promotionDetail()

    fun noteList(): PageBuilder<NotesListPage> = PageBuilder(notesListPages)
    fun calendarList(): CalendarEntryListBuilder = calendarEntryListBuilders.get()
    fun participationPageBuilder(): CalendarEntryPageList = calendarEntryPageLists.get()
    fun favoritesPage(): FavoritesPageList = favoritesPageLists.get()
    fun updateData(): ProgressPageBuilder = progressPageBuilders.get()
    fun dataUpdateBuilder() = updateData()
    fun selfieCam(): SelfieCamNavigationCreator = selfieCamNavigationCreators.get()
    fun matchmaking(): MatchListsPageItemBuilder = matchListsPageItemBuilders.get()
    fun matchList() = matchmaking()
    fun matchItemsList(): ConnectionPageItemBuilder = connectionPageItemBuilders.get()
    fun requestedList(): RequestedPageItem = requestedPageItems.get()
    fun chatList(): ChatListItem = chatListItems.get()
    fun newPageBuilder() = chatList()
    fun chatPageBuilder(): PageBuilder<ChatPage> = PageBuilder(chatPages)
    fun chatListPage(): PageBuilder<ChatListPage> = PageBuilder(chatListPages)
    fun editProfileBuilder(): EditUserProfilePageItemBuilder = editUserProfilePageItemBuilders.get()
    fun profilePage(): UserProfileDetailPageItemFactory = userProfileDetailPageItemFactories.get()
    fun notificationsPage(): PageItemsProvider = notificationPageBuilders.get()
    fun ticketListPage(): PageBuilder<TicketListPage> = PageBuilder(ticketListPages)
    fun settingsPage() = getProfileSettingsPage()
    fun debugPage(): DebugMenuBuilder = debugMenuBuilders.get()
    fun getDebugMenu() = debugPage()
    fun storyBuilder(): NewsListPageItemBuilder = newsListPageItemBuilders.get()
    fun newsPageBuilder(): NewsStoryPageItemBuilder = newsStoryPageItemBuilders.get()
    fun newsWebPage(): NewsPageItemBuilders = newsPageItemBuilders.get()
    fun newScheduleBuilder(): SchedulePageSource = schedulePageSources.get()
    fun createBuilder() = newScheduleBuilder()
    fun scheduleFilterPage(): PageBuilder<ScheduleFilterScreen> = PageBuilder(scheduleFilterScreens)
    fun topicConfigPageBuilder(): TopicConfigPageBuilder = topicConfigPageBuilders.get()
    fun poiPage(): PoiPageItemBuilder = poiPageItemBuilders.get()
    fun channelPage(): ChannelPageItemBuilder = channelPageItemBuilders.get()
    fun listPageBuilder(): ListPageBuilder = listPageBuilders.get()
    fun articleList(): ArticleListBuilder = articleListBuilders.get()
    fun getEditionNavigator(): EditionNavigationBuilder = editionNavigators.get()
    fun getArticleNavigator(): ArticleNavigationBuilder = articleNavigators.get()

    open fun getProfileSettingsPage(): ProfileSettingsPageItemBuilder = profileSettingsPageItemBuilders.get()
    fun privacySettingsPage() = privacySettingsPageItemBuilders.get()

    /**
     * The builders a branded subclass uses to register its own pages.
     */
    protected val ticketListPage get() = PageBuilder(ticketWalletPages)
    protected val qrCodePage get() = secondTabPage()
    protected val schedulePage get() = newScheduleBuilder()
    protected val discoverPage: DiscoverPageItemFactory get() = discoverPageItemFactories.get()
    protected val updateDataPage get() = updateData()
    protected val actionHandlerQrCodeScannerPage get() = qrCodeScanner()
    protected val editUserProfilePage get() = editProfileBuilder()
    protected val stopEventsPage: StopPageBuilder get() = stopPageBuilders.get()
    fun stopEventListPageItemBuilder(): StopEventListPageItemBuilder = stopEventListPageItemBuilders.get()
    fun consentScreen(): ConsentPageBuilder = consentPageBuilders.get()
    fun fendeNex(): SectionsPageBuilder = sectionsPageBuilders.get()
    val eventDatePages get() = eventDateDetail()

    /**
     * Builder for the pages that need nothing but their title and id.
     */
    class PageBuilder<P : PageItem>(pageProvider: Provider<P>) : PageItemBuilder<PageBuilder<P>, P>(pageProvider)
}
