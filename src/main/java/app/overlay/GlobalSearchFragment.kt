/*
 * Shows a global search as a pager of list pages, one per content type that has data.
 * loadPageItems builds the pages in the order set by the dynamic config and records for each page
 * whether the WHEN and WHERE overlay toggles apply; onPageSelected then applies them. Typing is
 * debounced for 500 ms, then runSearch reconfigures every page builder with the query, the
 * selected hall and the date filter, and refreshes the pages. Overlay choices set selectedHallId
 * or extraQueryFilter and rerun the search. Sponsor banners follow the fragment's start, stop and
 * view-destroy callbacks.
 */
package app.overlay

import pager.ViewPagerFragment
import actions.PageItem
import actions.PageItemBuilder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.util.Consumer
import banner.BannerHelper
import app.config.DynamicConfigProvider
import customentity.CustomEntity
import app.list.CustomEntityListBuilder
import app.binding.GlobalSearchBindingBase
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import eventdate.EventDate
import app.curated.EventListBuilder
import app.model.values.TextValue
import app.exhibitor.Exhibitor
import app.extensions.filterByPromotionIds
import app.extensions.filterByShowPeriod
import app.extensions.filterByShowPeriod
import app.extensions.hide
import app.extensions.plusDays
import app.extensions.show
import bradaro.Hall
import io.realm.RealmQuery
import java.util.Date
import javax.inject.Inject
import app.model.Event as JobOffer
import app.list.jobs.JobOfferListBuilder
import match.backend.MatchApiClient
import app.news.NewsItem
import app.news.NewsType
import news.NewsListBuilder
import org.androidannotations.annotations.EFragment
import org.greenrobot.eventbus.EventBus
import organization.OrganizationListBuilder as OrganizationListPageBuilder
import app.persons.ConnectionPageItemBuilder
import app.persons.FilterableListBuilder
import app.product.Product
import app.productlist.ProductListPageBuilder
import app.model3.ProfileEntity
import promotion.Promotion
import promotion.PromotionListBuilder
import app.res.AppGlobals
import app.res.ContentType
import de.elmenex.di.R
import app.res.ResourceIds2
import sponsor.banner.SponsorBannerManager
import trademark.Trademark
import app.trademarks.request.TrademarkListBuilder

@EFragment(resName = "fragment_global_search_lists")
open class GlobalSearchFragment : ViewPagerFragment(3) {

    var titleResId = 0
    var headerResId = 0
    override val searchViewMode = MaterialSearchView.ViewMode.ALWAYS_OPEN
    override fun getViewPagerId() = R.id.viewPager
    fun getIconResId() = ResourceIds2.searchIcon
    fun getHintResId() = ResourceIds2.searchHint

    private lateinit var bannerHelper: BannerHelper
    private lateinit var rootView: View
    private val viewPagerTag = "globalsearch_view_pager"
    private lateinit var viewBinding: GlobalSearchBindingBase
    private lateinit var overlayCoordinator: SearchOverlayController
    /**
     * False when the default suggestion array is empty; updateOverlayState then never shows
     * suggestions.
     */
    private var hasOverlayParts = true
    /**
     * The WHERE choice: a hall's realmId, or null for no hall filter. It is passed as hallId into
     * configure.
     */
    private var selectedHallId: String? = null
    /**
     * The WHEN choice, applied as a Realm query modifier. Of all the builders, configure passes it
     * only to EventListBuilder.
     */
    private var extraQueryFilter: ((RealmQuery<*>) -> Unit)? = null
    /**
     * Title of the selected page, used as the analytics label. It stays null until onPageSelected
     * first runs.
     */
    private var currentPageName: String? = null
    /**
     * The search debounce queue. removeCallbacksAndMessages(null) clears everything pending on it,
     * so nothing else should post here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    override val isSearchEnabled = true

    /**
     * Each check only asks whether any row of a type exists. A type without data yields no page,
     * even if the config lists it.
     */
    override suspend fun loadPageItems(): List<PageItemBuilder<*, out PageItem>> {
        // get data statuses
        val realm = activity.realm!!

        val nextEventDate = realm.where(EventDate::class.java).findFirst()
        val hasEventDate = nextEventDate != null

        val hasExhibitor = realm.where(Exhibitor::class.java).findFirst() != null
        val hasTrademark = realm.where(Trademark::class.java).findFirst() != null
        // Products and job offers count only within their show period, so a type whose rows all
        // fall outside that period gets no tab.
        val hasProduct = !realm.where(Product::class.java).filterByShowPeriod().findAll().isEmpty()
        val hasJobOffer = !realm.where(JobOffer::class.java).filterByShowPeriod().findAll().isEmpty()

        // With the promotion filter on, all promotions are loaded and filtered by promotion ids in
        // memory. Otherwise any stored promotion is enough.
        val hasPromotion = if (AppGlobals.cache.features.isPromotionFilterEnabled) {
            realm.where(Promotion::class.java).findAll().filterByPromotionIds().isNotEmpty()
        } else {
            realm.where(Promotion::class.java).findFirst() != null
        }

        val hasPerson = realm.where(ProfileEntity::class.java).findFirst() != null
        val hasNewsItem = realm.where(NewsItem::class.java).findFirst() != null
        val hasCustomEntity = realm.where(CustomEntity::class.java).findFirst() != null
        // Networking depends only on the feature flag, not on stored data.
        val hasNetworking = AppGlobals.cache.features.isMatchmakingEnabled()

        // get list page builders in content type order from dc
        return getConfig().globalSearchTypes.mapNotNull { type ->
            when (type) {
                // Only event dates enable both WHEN and WHERE. Exhibitors, trademarks, products,
                // job offers and promotions enable only WHERE, and the last four types enable
                // neither.
                ContentType.EVENTDATE -> configure(pageManager.eventDatePage()).putToggleState(true, true).takeIf { hasEventDate }
                ContentType.EXHIBITOR -> configure(pageManager.exhibitorPage()).putToggleState(false, true).takeIf { hasExhibitor }
                ContentType.TRADEMARK -> configure(pageManager.trademarkPage()).putToggleState(false, true).takeIf { hasTrademark }
                ContentType.PRODUCT -> configure(pageManager.productPage()).putToggleState(false, true).takeIf { hasProduct }
                ContentType.JOBOFFER -> configure(pageManager.jobOfferPage()).putToggleState(false, true).takeIf { hasJobOffer }
                ContentType.PROMOTION -> configure(pageManager.promotionPage()).putToggleState(false, true).takeIf { hasPromotion }
                ContentType.PERSON -> configure(pageManager.personPage()).putToggleState(false, false).takeIf { hasPerson }
                ContentType.NEWSITEM -> configure(pageManager.newsPage()).putToggleState(false, false).takeIf { hasNewsItem }
                ContentType.CUSTOMENTITY -> configure(pageManager.customEntityPage()).putToggleState(false, false).takeIf { hasCustomEntity }
                ContentType.NETWORKING -> configure(pageManager.networkingPage()).putToggleState(false, false).takeIf { hasNetworking }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The title is stored before trackSearch so the search is logged under the newly selected
        // page.
        currentPageName = pageMap[position]?.getValue()?.title
        trackSearch(searchQuery)
        val page = pageMap[position] ?: return
        val toggleState = toggleStates[page]
        // A page with no recorded state leaves both toggles enabled.
        overlayCoordinator.setWhenEnabled(toggleState?.whenEnabled ?: true)
        overlayCoordinator.setWhereEnabled(toggleState?.whereEnabled ?: true)
    }

    private fun getConfig() = configProvider.dynamicConfig

    /**
     * Built once, on first access, from pageItems. Changes to pageItems after that are not
     * reflected.
     */
    private val pageMap by lazy {
        pageItems.mapIndexed { idx, pageBuilder -> idx to pageBuilder }.toMap()
    }

    /**
     * Resets the builder, then applies the title, hall and search text. Default nulls clear those
     * filters, which is how loadPageItems gets unfiltered pages. The hall id reaches a different
     * setter per builder (categoryIds, halls, standIds, selectedFields); job offers, promotions,
     * persons, news and custom entities ignore it. An unlisted builder type throws
     * IllegalArgumentException.
     */
    private fun configure(
        pageList: PageItemBuilder<*, out PageItem>,
        query: String? = null,
        hallId: String? = null,
        extraQuery: ((RealmQuery<*>) -> Unit)? = null
    ): ListPageItemBuilder<*, *, *> {
        return when (pageList) {
            is OrganizationListPageBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.exhibitor)
                    .withCategoryIds(hallId)
                    .withSearchText(query)

            is TrademarkListBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.trademark)
                    .halls(hallId)
                    .title(query)

            is ProductListPageBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.product)
                    .setStandIds(hallId)
                    .setSearchText(query)

            is JobOfferListBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.job_offer)
                    .searchText(query)

            is PromotionListBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.promotion)
                    .withSearchText(query)

            is EventListBuilder ->
                pageList.resetAll()
                    .withTitleRes(R.string.date)
                    .setSelectedFields(hallId)
                    .addQueryModifiers(extraQuery?.let { Consumer(it) })
                    .setSearchText(query)

            is FilterableListBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.description)
                    .withSearchText(query)

            is NewsListBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.news)
                    .withTypeFilters(listOf(NewsType.EVENTORGANIZER, NewsType.ORGANIZATION))
                    .withHeader(query)

            is CustomEntityListBuilder ->
                pageList.resetAll()
                    .withTitleRes(R.string.customEntity)
                    .setSearchText(query)

            is ConnectionPageItemBuilder ->
                pageList.reset()
                    .withTitleRes(R.string.activity_type_person)
                    .setMatchConnectionType(MatchApiClient.MatchItemType.RELEVANT)
                    .setSubtitle(query)
                    .setMatchOnly(false)

            else -> throw IllegalArgumentException("configure() not implemented for ${pageList::class.java}")
        }
    }

    /**
     * Keys the state by the builder object and returns that same builder, so the call can sit
     * inside the when chain before takeIf.
     */
    private fun PageItemBuilder<*, out PageItem>.putToggleState(whenState: Boolean, whereState: Boolean): PageItemBuilder<*, out PageItem> {
        toggleStates[this] = ToggleButtonsState(
            whenEnabled = whenState,
            whereEnabled = whereState
        )
        return this
    }

    /**
     * Filled in loadPageItems and read in onPageSelected.
     */
    private val toggleStates = mutableMapOf<PageItemBuilder<*, out PageItem>, ToggleButtonsState>()

    private data class ToggleButtonsState(
        val whenEnabled: Boolean,
        val whereEnabled: Boolean
    )

    // Overlay methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here because afterViews binds it to views later, and OverlayListener needs
        // viewBinding only once callbacks fire.
        overlayCoordinator = SearchOverlayController(
            activity = activity,
            actionHandler = OverlayListener()
        )
    }

    override fun onStart() {
        super.onStart()
        // bannerHelper is lateinit and set in afterViews, so this fails if afterViews has not yet
        // run.
        bannerHelper.start()
    }

    override fun onResume() {
        super.onResume()
        // Posts the person page's title on the EventBus, only when such a page exists (index is
        // not -1).
        pageItems.indexOfFirst { it is ConnectionPageItemBuilder }
            .takeIf { it >= 0 }
            ?.let { pageIndex ->
                EventBus.getDefault().post(TextValue(getPageTitle(pageIndex)))
            }
    }

    override fun onStop() {
        super.onStop()
        bannerHelper.pause()
        bannerHelper.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so afterViews can bind the overlay views from the root.
        rootView = view
    }

    /**
     * Order matters here. The overlay must be bound before items are added, and bindSuggestions
     * sets hasOverlayParts before updateOverlayState reads it.
     */
    override fun afterViews() {
        super.afterViews()

        val bannerManagerImpl: SponsorBannerManager = AppGlobals.cache.sponsorBannerManager
        // Place ids come from the tag, for example "globalsearch_view_pager_SponsorSplashscreen".
        val splashPlace = bannerManagerImpl.createSplashBannerPlace("${viewPagerTag}_SponsorSplashscreen")
        val tabPlace = bannerManagerImpl.createSwitchBannerPlace(
            "${viewPagerTag}_SponsorTabBar",
            "SponsorTabBar"
        )
        bannerHelper = BannerHelper.builder()
            .activity(activity)
            .sponsorManager(bannerManagerImpl)
            .build()
        bannerHelper.setSplashPlace(splashPlace)

        // Initialize inflated overlay via ViewBinding
        val binding = GlobalSearchBindingBase.bind(rootView)
        bannerHelper.setTabBarPlace(binding.tabBar, tabPlace)
        viewBinding = binding
        overlayCoordinator.bind(
            container = binding.overlay,
            whenToggleButton = binding.btnWhen,
            whereToggleButton = binding.btnWhere,
            foldOccurred = isCreated().not()
        )

        // Suggestions & configs
        bindSuggestions()
        registerOverlayActions()
        loadSavedSearches()
        updateOverlayState()
    }

    /**
     * The overlay container is shown when all sections are hidden and hidden while a section is
     * open. Clearing WHEN or WHERE resets that filter and reruns the search.
     */
    private inner class OverlayListener : SearchOverlayController.OverlayListener {
        override fun onAllHidden() {
            viewBinding.overlayContainer.root.show()
        }

        override fun onSectionShown() {
            viewBinding.overlayContainer.root.hide()
        }

        override fun onPartCleared(part: OverlayPart.Section) {
            when (part) {
                OverlayPart.Section.WHEN -> setQueryFilter(null)
                OverlayPart.Section.WHERE -> setSearchText(null)
                else -> {
                    // nothing to clear
                }
            }
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra; searches run only from text changes.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Stored at once so searchQuery already returns the new text before the delayed search
        // runs.
        searchQuery = newText
        // Debounce search updates while typing
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            // newText is captured when posted, but selectedHallId and extraQueryFilter are read
            // when the delayed block runs.
            runSearch(newText, selectedHallId, extraQueryFilter)
            trackSearch(newText)
        }, 500)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending debounced search so it cannot run after the view is gone.
        mainHandler.removeCallbacksAndMessages(null)
        bannerHelper.destroy()
    }

    companion object {}

    private fun bindSuggestions() {
        // The !! throws if the resource lookup returns null. Null items in the array would also
        // throw below.
        val defaults = AppUtils.getResourceStringArray(R.array.default_search_queries)!!
        hasOverlayParts = defaults.isNotEmpty()
        if (!hasOverlayParts) return
        defaults.forEach { item ->
            overlayCoordinator.addSuggestion(item!!) { value ->
                // Apply selection asynchronously on the search view
                searchView?.post {
                    // setQuery is posted to the search view's queue, and its second argument
                    // requests a submit.
                    searchView?.setQuery(value, true)
                }
            }
        }
    }

    /**
     * Each WHEN item stores a filter and reruns the search. "now" and a picked date use the time
     * window in applyDateRange; today and tomorrow only match the date field.
     */
    private fun registerOverlayActions() {
        overlayCoordinator.addWhenItemRes("when.now", R.string.when_now) { _, _ ->
            setQueryFilter { query: RealmQuery<*> ->
                applyDateRange(query, Date())
            }
        }
        overlayCoordinator.addWhenItemRes("when.today", R.string.when_today) { _, _ ->
            setQueryFilter { query: RealmQuery<*> ->
                query.equalTo("date", DateFormatter.today())
            }
        }
        overlayCoordinator.addWhenItemRes("when.tomorrow", R.string.when_tomorrow) { _, _ ->
            setQueryFilter { query: RealmQuery<*> ->
                query.equalTo("date", DateFormatter.today().plusDays(1))
            }
        }
        overlayCoordinator.addDateItemRes(R.string.when_date) { date ->
            setQueryFilter { query: RealmQuery<*> ->
                applyDateRange(query, date)
            }
        }
    }

    /**
     * Adds every stored Hall as a WHERE item. Picking one passes its realmId to setSearchText, and
     * the label argument is ignored.
     */
    private fun loadSavedSearches() {
        val onWhereSelected: (String, String) -> Unit = { id, _ ->
            setSearchText(id)
        }
        // Load halls as WHERE presets
        activity.realm.let { realm ->
            val halls = realm.where(Hall::class.java).findAll()
            halls.forEach { hall ->
                overlayCoordinator.addWhereItem(
                    hall.realmId,
                    hall.name,
                    onWhereSelected
                )
            }
        }
    }

    /**
     * Every builder is reconfigured in place before refreshSearch, so the refresh sees the new
     * filters. The overlay is then updated.
     */
    private fun runSearch(
        query: String?,
        hallId: String?,
        extraQuery: ((RealmQuery<*>) -> Unit)?
    ) {
        pageItems.forEach { page ->
            configure(page, query, hallId, extraQuery)
        }
        refreshSearch()
        updateOverlayState()
    }

    private fun updateOverlayState() {
        // Suggestions show only when nothing is typed or selected. For example, a selected hall
        // with an empty query dismisses the overlay instead.
        val shouldshowSuggestions = hasOverlayParts &&
                searchQuery.isNullOrEmpty() &&
                selectedHallId == null &&
                extraQueryFilter == null

        if (shouldshowSuggestions) {
            // Jumps to the first page without animation while suggestions are shown.
            viewPager.setCurrentItem(0, false)
            overlayCoordinator.showSuggestions()
        } else {
            overlayCoordinator.onDismissed()
        }
    }

    /**
     * Sets the hall filter, not the typed text; the current query and WHEN filter are kept.
     */
    private fun setSearchText(value: String?) {
        selectedHallId = value
        runSearch(searchQuery, value, extraQueryFilter)
    }

    private fun setQueryFilter(queryFilter: ((RealmQuery<*>) -> Unit)?) {
        extraQueryFilter = queryFilter
        runSearch(searchQuery, selectedHallId, queryFilter)
    }

    /**
     * Example for 10:00: date must equal that day's start, startTime must be null or strictly
     * between 09:45 and 12:00, and endTime must be null or after 10:15. Realm joins the three
     * conditions with AND.
     */
    private fun applyDateRange(query: RealmQuery<*>, date: Date) {
        val dayStart = DateFormatter.startOfDay(date)
        // The window is measured from the passed time. A start must fall strictly between 15
        // minutes before and 120 minutes after it, and an end must be more than 15 minutes after
        // it.
        val startWindowStart = DateFormatter.plusMinutes(date, -15)
        val startWindowEnd = DateFormatter.plusMinutes(date, 120)
        val endThreshold = DateFormatter.plusMinutes(date, 15)
        query.equalTo("date", dayStart)
        query.beginGroup()
            .isNull("startTime")
            .or()
                .beginGroup()
                .greaterThan("startTime", startWindowStart)
                .lessThan("startTime", startWindowEnd)
                .endGroup()
            .endGroup()
        query.beginGroup()
            .isNull("endTime")
            .or()
            .greaterThan("endTime", endThreshold)
            .endGroup()
    }

    /**
     * Logs a non-empty search query for the current page.
     */
    private fun trackSearch(query: String?) {
        if (!AppUtils.isEmpty(query)) {
            // Both label arguments are the query with a prefix, for example "search_bag", under
            // the current page's title.
            AnalyticsTracker.getInstance().logSearch(
                "global_search",
                currentPageName,
                "search_$query",
                "search_$query",
            )
        }
    }
}
