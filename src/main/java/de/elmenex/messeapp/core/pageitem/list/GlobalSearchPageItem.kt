/*
 * Runs one text search across up to nine kinds of Realm entities and shows the hits as a single
 * sectioned list. fetchData prepares the text, and searchEntities builds one query per kind
 * through its list provider. It keeps only the kinds in entityTypes and merges the non-empty,
 * size-limited async results into a MergedRealmList, whose listener passes the data to the caller.
 * Each row is routed by its runtime type to the matching cell manager for layout, binding, clicks
 * and actions. entityCounts lets applyLabelStyle add a per-section link to the full list. init
 * must run before searching, binding or close.
 */
package de.elmenex.messeapp.core.pageitem.list

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.view.View
import android.widget.TextView

import actions.AppComponent

import app.curated.EventDateList

import app.listengine.state.ItemCounter

import app.listutil.ListUtils
import app.listutil.MergedRealmList

import app.model.Event
import app.model.JobOfferQuery
import app.model3.PersonListData
import app.model3.ProfileEntity

import app.layout.ItemPair
import app.layout.PaddingHolder

import app.list.CustomEntityList
import app.list.jobs.JobOfferListPage

import app.news.NewsItem
import app.news.NewsItemRepository

import app.persons.FilterableListPage

import app.product.Product
import app.product.ProductRepository

import app.productlist.ProductListPage

import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary

import app.trademarks.request.TrademarkListPage

import trademark.Trademark
import trademark.TrademarkQuery

import eventdate.EventDate
import eventdate.EventDateQuery

import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository

import promotion.Promotion
import promotion.PromotionRepository
import promotion.PromotionList

import customentity.CustomEntity
import customentity.CustomEntityManager

import news.NewsListPage

import listing.ExhibitorListProvider
import listing.RealmListProvider

import banner.BannerPlace

import sponsor.banner.SponsorBannerManager

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellBinder
import de.elmenex.messeapp.core.list.cellmanager.ItemCellManager
import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager
import de.elmenex.messeapp.core.list.cellmanager.MatchCellManager
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager
import de.elmenex.messeapp.core.list.cellmanager.ProductCellManager
import de.elmenex.messeapp.core.list.cellmanager.PromotionCell

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions

import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView

import de.elmenex.messeapp.core.tools.AppUtils

import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams

import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.RealmModel

import java.util.Collections

import javax.inject.Inject

import text.StringUtils

/** Global search page. */
class GlobalSearchPageItem @Inject constructor(
        pageManager: AppComponent,
        bannerHandler: SponsorBannerManager
) : ListPageItem<RealmModel>(pageManager, bannerHandler) {
    // delegates
    private lateinit var exhibitorListDataDelegate: ExhibitorListProvider<Exhibitor, ExhibitorRepository,
            ExhibitorRepository.Builder>
    /**
     * Each provider builds the Realm query for one entity kind. Its listComponent is handed to the
     * matching cell manager in init, and close releases all nine providers.
     */
    private lateinit var productListDataDelegate: RealmListProvider<Product, ProductRepository,
            ProductRepository.ProductRepositoryBuilder>
    private lateinit var trademarkListDataDelegate: RealmListProvider<Trademark, TrademarkQuery, TrademarkQuery.Builder>
    private lateinit var eventDateListDataDelegate: RealmListProvider<EventDate, EventDateQuery, EventDateQuery.Builder>
    private lateinit var personListDataDelegate: RealmListProvider<ProfileEntity, PersonListData, PersonListData.Builder>
    private lateinit var newsItemListDataDelegate: RealmListProvider<NewsItem, NewsItemRepository, NewsItemRepository.NewsItemRepositoryBuilder>
    private lateinit var customEntityListDataDelegate: RealmListProvider<CustomEntity, CustomEntityManager, CustomEntityManager.Builder>
    private lateinit var jobOfferListDataDelegate: RealmListProvider<Event, JobOfferQuery, JobOfferQuery.Builder>
    private lateinit var promotionListDataDelegate: RealmListProvider<Promotion, PromotionRepository, PromotionRepository.Builder>

    // handler
    private lateinit var exhibitorCellManager: ExhibitorCellManager
    private lateinit var productCellManager: ProductCellManager
    private lateinit var trademarkCellManager: ExhibitorCellBinder
    private lateinit var eventDateCellManager: EventDateCellManager
    private lateinit var personCellManager: MatchCellManager
    private lateinit var newsItemCellManager: NewsItemCellManager
    /**
     * Nullable, unlike the other managers, because it is taken from a global cache in init. When
     * it is absent, custom entity rows get layout 0, no style, and no binding, click handling or
     * actions.
     */
    private var customEntityCellManager: LinkCellManager? = null
    private lateinit var jobOfferCellManager: ItemCellManager
    private lateinit var promotionCellManager: PromotionCell

    /**
     * Read once per instance from the global search config. It caps how many rows each kind loads
     * and is the threshold above which a section shows its show-all link.
     */
    private val itemLimit: Long = AppGlobals.cache.globalSearchConfig().resultLimit()
    /**
     * Decides which queries run and the order of the result sections. It must not change between a
     * search and the binding of that search's section labels, because applyLabelStyle recomputes
     * the section order from it.
     */
    private var entityTypes: List<EntityType> = AppGlobals.cache.globalSearchConfig().allowedEntityTypes
    /**
     * Full, unlimited match count per searched kind, written during non-empty searches and read by
     * key in applyLabelStyle.
     */
    private val entityCounts = LinkedHashMap<EntityType, Long>()
    /**
     * Sum of the per-kind counts, each capped at itemLimit, which equals the number of rows
     * actually loaded. It is reset to 0 on every search.
     */
    private var totalCount: Long = 0
    /**
     * Raw text as passed to fetchData, not trimmed; openEntity forwards it to the full list pages.
     */
    private var searchText: String? = null
    /**
     * Latest merged result. fetchData's listener compares against it by identity, so only the
     * newest search reports back.
     */
    private var searchResults: MergedRealmList? = null

    /**
     * Opens the full list page for one kind and carries over the search text. Each page builder
     * takes the text through its own setter: trademarks get it as the title and news as the
     * header.
     */
    private fun openEntity(entityType: EntityType, view: View) {
        val option = when (entityType) {
            EntityType.EXHIBITOR -> pageManager.exhibitorListPage().withSearchText(searchText).build()
            EntityType.PRODUCT -> pageManager.productListPage().setSearchText(searchText).build()
            EntityType.TRADEMARK -> pageManager.trademarkListPage().title(searchText).build()
            EntityType.EVENT_DATE -> pageManager.eventDateListPage().setSearchText(searchText).build()
            EntityType.PERSON -> pageManager.personListPage().withSearchText(searchText).build()
            EntityType.NEWS_ITEM -> pageManager.newsListPage().withHeader(searchText).build()
            EntityType.CUSTOM_ENTITY -> pageManager.customEntityListPage().setSearchText(searchText).build()
            EntityType.JOB_OFFER -> pageManager.jobOfferListPage().searchText(searchText).build()
            EntityType.PROMOTION -> pageManager.promotionListPage().withSearchQuery(searchText).build()
        }
        option.display()
    }

    /**
     * Shared prefix for the three banner paths built below, giving for example
     * globalsearch_list_SponsorTabBar.
     */
    private fun getListKey() = "globalsearch_list"

    /** Find matching objects for all entity types. */
    private fun searchEntities(searchText: String?): MergedRealmList {
        // Receives only kinds with at least one match, added in entityTypes order, so list
        // positions line up with the section indexes applyLabelStyle receives.
        val lists = ArrayList<RealmResults<out RealmModel>>()

        // create queries
        val exhibitorQuery = exhibitorListDataDelegate.buildQuery(
                searchText,
                exhibitorListDataDelegate.getSearchFields(),
                null
        )
        // Each query is built with the same null third argument, and its search fields come from
        // the matching list page's static field list. Disallowed kinds are built too and are
        // filtered out below.
        val productQuery = productListDataDelegate.buildQuery(
                searchText,
                ProductListPage.requiredFields(),
                null
        )
        val trademarkQuery = trademarkListDataDelegate.buildQuery(
                searchText,
                TrademarkListPage.requiredFields(),
                null
        )
        val eventDateQuery = eventDateListDataDelegate.buildQuery(
                searchText,
                EventDateList.getSearchFields(),
                null
        )
        val personQuery = personListDataDelegate.buildQuery(
                searchText,
                FilterableListPage.searchFields(),
                null
        )
        val newsItemQuery = newsItemListDataDelegate.buildQuery(
                searchText,
                NewsListPage.searchableFields(),
                null
        )
        val customEntityQuery = customEntityListDataDelegate.buildQuery(
                searchText,
                CustomEntityList.getSearchFields(),
                null
        )
        val jobOfferQuery = jobOfferListDataDelegate.buildQuery(
                searchText,
                JobOfferListPage.requiredFields(),
                null
        )
        val promotionQuery = promotionListDataDelegate.buildQuery(
                searchText,
                PromotionList.getSearchFields(),
                null
        )

        // map queries => entities
        val allQueries = mapOf<EntityType, RealmQuery<*>>(
                Pair(EntityType.EXHIBITOR, exhibitorQuery),
                Pair(EntityType.PRODUCT, productQuery),
                Pair(EntityType.TRADEMARK, trademarkQuery),
                Pair(EntityType.EVENT_DATE, eventDateQuery),
                Pair(EntityType.PERSON, personQuery),
                Pair(EntityType.NEWS_ITEM, newsItemQuery),
                Pair(EntityType.CUSTOM_ENTITY, customEntityQuery),
                Pair(EntityType.JOB_OFFER, jobOfferQuery),
                Pair(EntityType.PROMOTION, promotionQuery)
        )

        // filter queries: only query allowed entities
        val queries = allQueries
                .filterKeys { k -> entityTypes.contains(k) }

        // execute queries and collect results (counts and objects)
        if (StringUtils.isEmpty(searchText)) {
            totalCount = 0
            // With empty text each allowed query still runs findAll, but its result is discarded.
            // lists stays empty, no counts are recorded and the merged list has no rows.
            queries.values.forEach { realmQuery -> realmQuery.findAll() }
        } else {
            totalCount = 0
            // Iterating entityTypes rather than the query map keeps the section order equal to the
            // configured order.
            entityTypes.forEach { entityType ->
                queries[entityType]?.let {
                    // Kinds without an entry in orderKeys, which here is only custom entities, are
                    // not sorted.
                    orderKeys[entityType]?.let { sortField -> it.sort(sortField) }
                    // save the total count for later use
                    val count = it.count()
                    // Counted before the limit is applied, so this is the full number of matches.
                    // Example: with itemLimit 5, 12 exhibitor hits store 12 here, load 5 rows and
                    // add 5 to totalCount; 3 person hits store 3, load 3 and add 3, so totalCount
                    // is 8.
                    entityCounts[entityType] = count
                    // limit the number of loaded results
                    it.limit(itemLimit)
                    // add to total count (capped at limit)
                    totalCount += Math.min(itemLimit, count)
                    // show results only if count > 0
                    if (count > 0) {
                        // Loaded asynchronously; rows arrive later through the listener set in
                        // fetchData. A kind with zero matches adds no list and therefore no
                        // section.
                        lists.add(it.findAllAsync() as RealmResults<out RealmModel>)
                    }
                }
            }
        }
        // Wraps the per-kind results, in section order, into one list for the page.
        return MergedRealmList(lists)
    }

    /**
     * Routes by class with isAssignableFrom, and the first match wins. Custom entities fall back
     * to layout 0 when no manager was cached, and any other class throws.
     */
    override fun getLayoutResForClass(itemClass: Class<out RealmModel>): Int {
        return when {
            Exhibitor::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager.layoutId
            Product::class.java.isAssignableFrom(itemClass) -> productCellManager.layoutId
            Trademark::class.java.isAssignableFrom(itemClass) -> trademarkCellManager.layoutId
            EventDate::class.java.isAssignableFrom(itemClass) -> eventDateCellManager.layoutId
            ProfileEntity::class.java.isAssignableFrom(itemClass) -> personCellManager.layoutId
            NewsItem::class.java.isAssignableFrom(itemClass) -> newsItemCellManager.layoutId
            Event::class.java.isAssignableFrom(itemClass) -> jobOfferCellManager.layoutId
            Promotion::class.java.isAssignableFrom(itemClass) -> promotionCellManager.layoutId
            CustomEntity::class.java.isAssignableFrom(itemClass) -> customEntityCellManager?.layoutId ?: 0
            else -> throw IllegalArgumentException("unsupported item class: $itemClass")
        }
    }

    /**
     * Outside a view pager the search view stays open permanently; the header is expanded only
     * inside a view pager.
     */
    override fun prepareFragment() {
        if (!isViewPagerPage) {
            searchMode = MaterialSearchView.ViewMode.ALWAYS_OPEN
        }
        setExpanded(isViewPagerPage)
    }

    override fun getSponsorBannerPlace(): BannerPlace? {
        // Builds the path once, lazily; a path that was set beforehand is kept.
        if (sponsorPath == null) sponsorPath = "${getListKey()}_SponsorTabBar"
        return super.getSponsorBannerPlace()
    }

    override fun populateState(listInfo: ItemCounter) {
        // Groups the loaded rows into sections labelled by getEntityTypeName, with sections forced
        // on.
        ListUtils.buildSections(listInfo, data, ::getEntityTypeName, ListUtils.SectionMode.FORCE_SECTIONS)
    }

    /**
     * Same class routing as getLayoutResForClass, except that a missing custom entity manager
     * yields null instead of 0.
     */
    override fun getCellFactory(itemClass: Class<out RealmModel>): PaddingHolder? = when {
        Exhibitor::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager.style
        Product::class.java.isAssignableFrom(itemClass) -> productCellManager.style
        Trademark::class.java.isAssignableFrom(itemClass) -> trademarkCellManager.style
        EventDate::class.java.isAssignableFrom(itemClass) -> eventDateCellManager.style
        ProfileEntity::class.java.isAssignableFrom(itemClass) -> personCellManager.style
        NewsItem::class.java.isAssignableFrom(itemClass) -> newsItemCellManager.style
        CustomEntity::class.java.isAssignableFrom(itemClass) -> customEntityCellManager?.style
        Event::class.java.isAssignableFrom(itemClass) -> jobOfferCellManager.style
        Promotion::class.java.isAssignableFrom(itemClass) -> promotionCellManager.style
        else -> throw IllegalArgumentException("unsupported item class: $itemClass")
    }

    /**
     * The three tracking ids are fixed strings taken from analytics enums in the fields further
     * below.
     */
    override fun getTrackingPageId() = searchTrackingName
    override fun getTrackingSection() = globalSearchTrackingName
    override fun getTrackingTab() = basicTrackingName
    /**
     * Dispatches on the runtime type. Person rows pass the profile's holder rather than the
     * profile itself, custom entities are skipped when no manager exists, and unknown types throw.
     */
    override fun bindCell(itemView: View, entity: RealmModel) {
        when (entity) {
            is Exhibitor -> exhibitorCellManager.bind(itemView, entity)
            is Product -> productCellManager.bind(itemView, entity)
            is Trademark -> trademarkCellManager.bind(itemView, entity)
            is EventDate -> eventDateCellManager.bind(itemView, entity)
            is ProfileEntity -> personCellManager.bind(itemView, entity.holder)
            is NewsItem -> newsItemCellManager.bind(itemView, entity)
            is CustomEntity -> customEntityCellManager?.bind(itemView, entity)
            is Event -> jobOfferCellManager.bind(itemView, entity)
            is Promotion -> promotionCellManager.bind(itemView, entity)
            else -> throw IllegalArgumentException("unsupported item class: ${entity.javaClass}")
        }
    }

    /**
     * Returns the same TrackingParams instance each time; it is created with no arguments and
     * nothing here fills it.
     */
    override fun getTrackingInfo() = trackingInfo
    private val trackingInfo = TrackingParams()

    override fun getSandwichBannerPlace(): BannerPlace? {
        // Same lazy pattern as the tab bar banner, giving globalsearch_list_SponsorSandwichBanner.
        if (sandwichPath == null) sandwichPath = "${getListKey()}_SponsorSandwichBanner"
        return super.getSandwichBannerPlace()
    }

    override fun getDefaultLayoutRes() = ResourceIdsPrimary.globalSearchLayout

    /**
     * Returns null; this page loads its items through fetchData.
     */
    override fun getDataSource(): Nothing? = null

    /**
     * Requires init to have run, because reading an unassigned lateinit provider throws
     * UninitializedPropertyAccessException. Only the providers are closed, not the cell managers.
     */
    override fun close() {
        exhibitorListDataDelegate.close()
        productListDataDelegate.close()
        trademarkListDataDelegate.close()
        eventDateListDataDelegate.close()
        personListDataDelegate.close()
        newsItemListDataDelegate.close()
        customEntityListDataDelegate.close()
        jobOfferListDataDelegate.close()
        promotionListDataDelegate.close()
    }

    /**
     * Same dispatch as bindCell, but unknown types are ignored instead of throwing.
     */
    override fun onItemClick(view: View, item: RealmModel) {
        when (item) {
            is Exhibitor -> exhibitorCellManager.onItemClick(view, item)
            is Product -> productCellManager.onItemClick(view, item)
            is Trademark -> trademarkCellManager.onItemClick(view, item)
            is EventDate -> eventDateCellManager.onItemClick(view, item)
            is ProfileEntity -> personCellManager.onItemClick(view, item.holder)
            is NewsItem -> newsItemCellManager.onItemClick(view, item)
            is CustomEntity -> customEntityCellManager?.onItemClick(view, item)
            is Event -> jobOfferCellManager.onItemClick(view, item)
            is Promotion -> promotionCellManager.onItemClick(view, item)
        }
    }

    /**
     * Lets the row's cell manager add its actions to options and returns the manager's result.
     * Unknown types, and custom entities without a manager, return 0.
     */
    override fun getItemIdRes(options: RecyclerOptions, entity: RealmModel): Int {
        return when (entity) {
            is Exhibitor -> exhibitorCellManager.addActions(options, entity)
            is Product -> productCellManager.addActions(options, entity)
            is Trademark -> trademarkCellManager.addActions(options, entity)
            is EventDate -> eventDateCellManager.addActions(options, entity)
            is ProfileEntity -> personCellManager.addActions(options, entity.holder)
            is NewsItem -> newsItemCellManager.addActions(options, entity)
            is Event -> jobOfferCellManager.addActions(options, entity)
            is Promotion -> promotionCellManager.addActions(options, entity)
            is CustomEntity -> customEntityCellManager?.addActions(options, entity) ?: 0
            else -> 0
        }
    }

    /**
     * Forwards action index i to the row's cell manager; unknown types do nothing.
     */
    override fun setItemListener(i: Int, entity: RealmModel, callback: ItemCallback) {
        when (entity) {
            is Exhibitor -> exhibitorCellManager.performAction(i, entity, callback)
            is Product -> productCellManager.performAction(i, entity, callback)
            is Trademark -> trademarkCellManager.performAction(i, entity, callback)
            is EventDate -> eventDateCellManager.performAction(i, entity, callback)
            is ProfileEntity -> personCellManager.performAction(i, entity.holder, callback)
            is NewsItem -> newsItemCellManager.performAction(i, entity, callback)
            is CustomEntity -> customEntityCellManager?.performAction(i, entity, callback)
            is Event -> jobOfferCellManager.performAction(i, entity, callback)
            is Promotion -> promotionCellManager.performAction(i, entity, callback)
        }
    }

    /**
     * Section labels are chosen by instance type in the same order as the other dispatchers, so a
     * class that matches several checks gets the first label. Unmatched objects get an empty
     * label.
     */
    companion object {

        /** get label for entity */
        private fun getEntityTypeName(realmObject: RealmModel) = when (realmObject) {
            is Exhibitor -> AppUtils.getResourceString(ResourceIds.sectionExhibitors)
            is Product -> AppUtils.getResourceString(ResourceIds.sectionProducts)
            is Trademark -> AppUtils.getResourceString(ResourceIds.sectionTrademarks)
            is EventDate -> AppUtils.getResourceString(ResourceIds.sectionEventDates)
            is ProfileEntity -> AppUtils.getResourceString(ResourceIds.sectionPersons)
            is NewsItem -> AppUtils.getResourceString(ResourceIds.sectionNewsItems)
            is CustomEntity -> AppUtils.getResourceString(ResourceIds.sectionCustomEntities)
            is Event -> AppUtils.getResourceString(ResourceIds.sectionJobOffers)
            is Promotion -> AppUtils.getResourceString(ResourceIds.sectionPromotions)
            else -> ""
        }

        /**
         * A null callback drops the result silently.
         */
        private fun notifySearchResult(callback: ListPageItem.DataCallback<RealmModel>?, result: MergedRealmList) {
            callback?.onDataLoaded(result)
        }
    }

    /**
     * These initializers run at construction in declaration order, so the values are ready before
     * any tracking getter is called.
     */
    private val globalSearchTrackingName = AnalyticsTracker.ScreenName.GLOBAL_SEARCH.toString()
    private val basicTrackingName = AnalyticsTracker.ScreenType.BASIC.toString()
    private val searchTrackingName = AnalyticsTracker.ContentType.SEARCH.toString()

    /**
     * Sort field per kind, applied in searchEntities before counting. Job offers and promotions
     * sort on order, the other kinds on orderKey, and custom entities have no entry.
     */
    private val orderKeys = mapOf(
            Pair(GlobalSearchPageItem.EntityType.EXHIBITOR, "orderKey"),
            Pair(GlobalSearchPageItem.EntityType.PRODUCT, "orderKey"),
            Pair(GlobalSearchPageItem.EntityType.TRADEMARK, "orderKey"),
            Pair(GlobalSearchPageItem.EntityType.EVENT_DATE, "orderKey"),
            Pair(GlobalSearchPageItem.EntityType.PERSON, "orderKey"),
            Pair(GlobalSearchPageItem.EntityType.NEWS_ITEM, "orderKey"),
            Pair(GlobalSearchPageItem.EntityType.JOB_OFFER, "order"),
            Pair(GlobalSearchPageItem.EntityType.PROMOTION, "order")
    )

    /**
     * Declaration order does not decide the section order; entityTypes does.
     */
    enum class EntityType {
        EXHIBITOR,
        PRODUCT,
        TRADEMARK,
        EVENT_DATE,
        PERSON,
        NEWS_ITEM,
        CUSTOM_ENTITY,
        JOB_OFFER,
        PROMOTION
    }

    /**
     * Sets the section title, then maps sectionIndex back to an entity kind to decide whether to
     * show the show-all link.
     */
    override fun applyLabelStyle(sectionView: View, sectionTitle: String, sectionIndex: Int) {
        sectionView.findViewById<TextView>(ResourceIds2.sectionTitle).text = sectionTitle
        val moreTextView = sectionView.findViewById<TextView>(ResourceIds2.sectionMore)
        // sections only exist for entity types with results
        val someEntities = entityTypes.filter { it -> (entityCounts[it] ?: 0) > 0 }
        // Rebuilds the list of kinds that produced sections, in entityTypes order. Example:
        // entityTypes [EXHIBITOR, PRODUCT, PERSON] with counts 12, 0 and 3 gives [EXHIBITOR,
        // PERSON], so section 1 is PERSON. An index past the end throws IndexOutOfBoundsException.
        val entityType = someEntities[sectionIndex]
        val count = entityCounts[entityType] ?: 0
        // Shown only when there are more matches than were loaded. With itemLimit 5, the exhibitor
        // section with 12 matches shows the link formatted with 12, while the person section with
        // 3 hides it.
        if (count > itemLimit) {
            moreTextView.visibility = View.VISIBLE
            val textFormat = AppUtils.getResourceString(ResourceIds.showAllResultsFormat)
            moreTextView.text = String.format(textFormat, count)
            // The listener captures this section's kind and opens that kind's full list with the
            // untrimmed search text.
            moreTextView.setOnClickListener({ v -> openEntity(entityType, v) })
        } else {
            moreTextView.visibility = View.GONE
        }
    }

    override fun fetchData(callback: ListPageItem.DataCallback<RealmModel>?, text: String?) {
        searchText = text
        // Null or empty text becomes null; otherwise the text is trimmed for the query, while
        // searchText keeps the raw value. The explicit null test lets Kotlin smart-cast text for
        // trim.
        val textToSearch = if (StringUtils.isEmpty(text) || text == null) null else text.trim()
        // Results arrive through the latest merged list's listener. With a null callback they are
        // dropped.
        val results = searchEntities(textToSearch)
        // Must be stored before the listener can fire, because the listener compares against this
        // field.
        searchResults = results
        // The identity check drops updates from an older merged list once a newer search has
        // replaced searchResults, so a slow earlier query cannot overwrite newer results.
        results.setListener({ newData -> if (results === searchResults) notifySearchResult(callback, newData) })
    }

    /**
     * Two text-and-icon pairs: the search info texts and the empty-result texts, both shown with
     * the search icon.
     */
    override fun buildPageInfo() = ItemPair(
            ItemPair.Item(
                    AppUtils.getResourceString(ResourceIds.searchInfoTitle),
                    AppUtils.getResourceString(ResourceIds.searchInfoText),
                    DrawableIds.searchIcon),
            ItemPair.Item(
                    AppUtils.getResourceString(ResourceIds.searchEmptyTitle),
                    AppUtils.getResourceString(ResourceIds.searchEmptyText),
                    DrawableIds.searchIcon))

    override fun getSplashBannerPlace(): BannerPlace? {
        // Same lazy pattern as the other banners, giving globalsearch_list_SponsorSplashscreen.
        if (splashPath == null) splashPath = getListKey() + "_SponsorSplashscreen"
        return super.getSplashBannerPlace()
    }

    /**
     * Order matters here: each provider must exist before its cell manager reads its
     * listComponent.
     */
    override fun init() {
        this.exhibitorListDataDelegate = ExhibitorListProvider(
                null,
                Exhibitor::class.java,
                ExhibitorRepository.builder(),
                Collections.emptyMap()
        )
        this.productListDataDelegate = RealmListProvider(null, Product::class.java, ProductRepository.builder())
        this.trademarkListDataDelegate = RealmListProvider(null, Trademark::class.java, TrademarkQuery.builder())
        this.eventDateListDataDelegate = RealmListProvider(null, EventDate::class.java, EventDateQuery.builder())
        this.personListDataDelegate = RealmListProvider(null, ProfileEntity::class.java, PersonListData.builder())
        this.newsItemListDataDelegate = RealmListProvider(null, NewsItem::class.java, NewsItemRepository.builder())
        this.customEntityListDataDelegate = RealmListProvider(null, CustomEntity::class.java, CustomEntityManager.builder())
        this.jobOfferListDataDelegate = RealmListProvider(null, Event::class.java, JobOfferQuery.builder())
        this.promotionListDataDelegate = RealmListProvider(null, Promotion::class.java, PromotionRepository.builder())

        this.exhibitorCellManager = ExhibitorCellManager(
                pageManager,
                exhibitorListDataDelegate.listComponent
        )
        this.productCellManager = ProductCellManager(pageManager, productListDataDelegate.listComponent)
        this.trademarkCellManager = ExhibitorCellBinder(pageManager, trademarkListDataDelegate.listComponent)
        this.eventDateCellManager = EventDateCellManager(pageManager, eventDateListDataDelegate.listComponent)
        this.personCellManager = MatchCellManager(pageManager, personListDataDelegate.listComponent)
        this.newsItemCellManager = NewsItemCellManager(pageManager, newsItemListDataDelegate.listComponent)
        // Taken from the global cache rather than constructed. The nullable cast yields null if
        // the cache holds nothing and throws ClassCastException if it holds another type.
        this.customEntityCellManager = AppGlobals.cache.listCellManager.instance as LinkCellManager?
        this.jobOfferCellManager = ItemCellManager(pageManager, jobOfferListDataDelegate.listComponent)
        this.promotionCellManager = PromotionCell(pageManager, promotionListDataDelegate.listComponent)

        // The page hides its toolbar.
        showToolbar = false
    }

    /**
     * Sets the entity types that are searched.
     *
     * @param entityTypes the entity types to search
     */
    fun setAllowedEntityTypes(entityTypes: List<EntityType>) {
        // Replaces the list that the next fetchData uses. It should not change while the section
        // labels of the previous search are still bound.
        this.entityTypes = entityTypes
    }

}
