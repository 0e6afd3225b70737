/*
 * Builds a hall-plan search list that merges exhibitors, products, event dates and promotions from
 * Realm into sorted, hall-sectioned MapSearchItem rows, with one row per entity per hall. init
 * creates the repositories and cell manager, and it must run before rows can be bound. fetchData
 * opens a realm from the provider and merges four async queries into a MergedRealmList. That
 * list's listener calls buildSearchResults, which groups each entity's stands by hall, builds its
 * search text, applies the stored entity and hall filters and the query, sorts, and hands the list
 * to the callback. The callback and query are kept so that onPageActivate can fetch again after
 * the filter page, and close releases the repositories and the search realm.
 */
package de.elmenex.messeapp.core.pageitem.list

import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.OnboardingConfig
import app.res.ResourceIds2
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.list.cellmanager.MapSearchItemCellManager
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import eventdate.EventDate
import eventdate.EventDateQuery
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.parcelize.Parcelize
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.listutil.MergedRealmList
import mapfilter.FilterItemType
import actions.PageItem
import actions.AppComponent
import app.product.Product
import app.product.ProductRepository
import promotion.Promotion
import promotion.PromotionRepository
import app.data.entity.EntityRecord
import solrarix.selection.SelectedIdsReader
import util.CategoryUtils
import model.EntityKind
import sponsor.banner.SponsorBannerManager
import bradaro.Hall
import bradaro.Stand

/**
 * The realm Provider gives each fetch its own realm instance. The SelectedIdsReader supplies the
 * stored entity and hall selections, which both the result filtering and the filter indicator
 * read.
 */
class MapSearchListPageItem @Inject constructor(
    pageManager: AppComponent,
    bannerHandler: SponsorBannerManager,
    private val settings: OnboardingConfig,
    private val getSelectedGMSolraRixSearchFilters: SelectedIdsReader,
    private val realmProvider: @JvmSuppressWildcards Provider<Realm>
) : ListPageItem<MapSearchItem>(pageManager, bannerHandler) {
    /**
     * The repositories stay null until init runs, and close only closes the ones that were set.
     */
    private var exhibitorRepository: ExhibitorRepository? = null
    private var productRepository: ProductRepository? = null
    private var standRepository: EventDateQuery? = null
    private var promotionRepository: PromotionRepository? = null
    /**
     * Created in init. Until then getLayoutResForClass throws and bindCell does nothing.
     */
    private var cellManager: MapSearchItemCellManager? = null
    /**
     * The last callback that received data. onPageActivate passes it, with searchQuery, back into
     * fetchData.
     */
    private var pendingCallback: ListPageItem.DataCallback<MapSearchItem>? = null
    /**
     * The realm that owns the current async queries. Each fetch replaces it and closes the
     * previous one.
     */
    private var searchRealm: Realm? = null
    /**
     * The current merged list. Listeners of older lists compare themselves against it and stop
     * delivering once a newer fetch or close has replaced it.
     */
    private var mergedResults: MergedRealmList? = null
    private var searchQuery: String? = null
    override fun getActivityClass(): Class<out BaseActivity>? = HomeAsUpActivity_::class.java
    private val screenName: String = AnalyticsTracker.ScreenName.HALL_PLAN_SEARCH.toString()
    private val screenType: String = AnalyticsTracker.ScreenType.LIST.toString()
    private val contentType: String = AnalyticsTracker.ContentType.SEARCH.toString()
    private val trackingData: TrackingParams = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingData
    /**
     * Filled from every item built before filtering, so the filter page is offered only the types
     * that occur in the data.
     */
    private var selectedEntityTypes: MutableList<EntityType> = ArrayList()
    /**
     * The distinct hall ids of all stands of all built items, also collected before filtering.
     */
    private var selectedHallIds: Array<String> = emptyArray()

    /**
     * Opens the filter page preloaded with the types and halls seen in the last build. Before the
     * first build, both arrays are empty.
     */
    private fun onFilterClick(v: View) {
        val builder = actionHandler.mapSearchFilterPage()
        PageItem.openPage(
            builder.entityTypes(
                *selectedEntityTypes.toTypedArray()
            ).hallIds(
                *selectedHallIds
            ).build()
        )
    }

    /**
     * The list is rebuilt each time: a type is added once when any item has it.
     */
    private fun updateEntityTypes(items: List<MapSearchItem>) {
        // The order of the four checks fixes the list order. For example, items of types PROMOTION
        // and EXHIBITOR give [EXHIBITOR, PROMOTION].
        selectedEntityTypes.clear()
        if (items.any { it.type == EntityType.EXHIBITOR }) selectedEntityTypes.add(EntityType.EXHIBITOR) else selectedEntityTypes.remove(
            EntityType.EXHIBITOR
        )
        if (items.any { it.type == EntityType.PRODUCT }) selectedEntityTypes.add(EntityType.PRODUCT) else selectedEntityTypes.remove(
            EntityType.PRODUCT
        )
        if (items.any { it.type == EntityType.EVENT_DATE }) selectedEntityTypes.add(EntityType.EVENT_DATE) else selectedEntityTypes.remove(
            EntityType.EVENT_DATE
        )
        if (items.any { it.type == EntityType.PROMOTION }) selectedEntityTypes.add(EntityType.PROMOTION) else selectedEntityTypes.remove(
            EntityType.PROMOTION
        )
    }

    /**
     * Ids are gathered stand by stand across all items, and distinct keeps them in first-seen
     * order. For example, items on halls A, B and B, C give [A, B, C].
     */
    private fun collectSelectedHallIds(sortedFinal: List<MapSearchItem>) {
        val hallIds = ArrayList<String>()
        for (item in sortedFinal) {
            hallIds.addAll(item.stands.map { it.hall.id })
        }
        selectedHallIds = hallIds.distinct().toTypedArray()
    }

    /**
     * Every MapSearchItem class maps to the single layout of the cell manager. Any other class, or
     * a call made before init, throws IllegalArgumentException.
     */
    override fun getLayoutResForClass(itemClass: Class<out MapSearchItem>): Int {
        if (MapSearchItem::class.java.isAssignableFrom(itemClass)) {
            val manager = cellManager ?: throw IllegalArgumentException("unsupported item class: $itemClass")
            return manager.layoutId
        }
        throw IllegalArgumentException("unsupported item class: $itemClass")
    }

    override fun prepareFragment() {
        // Keeps the search field permanently open while this page is shown.
        searchMode = MaterialSearchView.ViewMode.ALWAYS_OPEN
    }

    /**
     * Wires the search view's back icon to finish the activity, shows the search bar, and makes
     * the filter button open the filter page. It then syncs the filter indicator with the stored
     * selections. Each lookup is skipped when no activity or view is found.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)
        getCurrentActivity()?.findViewById<MaterialSearchView>(ResourceIds2.searchView)
            ?.setNavigationClickListener(MaterialSearchView.NavIcon.BACK) {
                getCurrentActivity()?.finish()
            }
        val searchBar = getCurrentActivity()?.findViewById<LinearLayout>(ResourceIds2.searchBar)
        searchBar?.visibility = View.VISIBLE
        (getCurrentActivity()?.findViewById<ConstraintLayout>(ResourceIds2.filterButton))?.setOnClickListener {
            onFilterClick(
                it
            )
        }
        updateFilterVisibility()
    }

    /**
     * Builds a row's stand line. The first stand contributes its name and each later stand
     * contributes ", " plus its code, so stands (name X, code 1) and (name Y, code 2) give "X, 2".
     * An empty list returns null.
     */
    private fun joinStandNames(stands: List<Stand>): String? {
        if (stands.isEmpty()) return null
        val sb = StringBuilder()
        stands.forEachIndexed { idx, stand ->
            sb.append(if (idx == 0) stand.name else ", " + stand.code)
        }
        return sb.toString()
    }

    override fun getTrackingPageId(): String = contentType

    override fun getTrackingSection(): String = screenName

    override fun getTrackingTab(): String = screenType

    /**
     * Clearing mergedResults makes the listener's identity check fail for the old list, so a late
     * notification no longer reaches the callback. The realm is then closed and dropped.
     */
    override fun close() {
        exhibitorRepository?.close()
        productRepository?.close()
        standRepository?.close()
        promotionRepository?.close()
        mergedResults = null
        searchRealm?.close()
        searchRealm = null
    }

    /**
     * There is no data source here, because data arrives only through fetchData and the
     * merged-results listener.
     */
    override fun getDataSource(): Nothing? = null

    override fun isMultiSelect(): Boolean {
        return true
    }

    /**
     * The repositories read from the current activity's realms, and both realms are null when no
     * activity is attached. Only the exhibitor and product repositories also receive the secondary
     * realm.
     */
    override fun init() {
        val realm = getCurrentActivity()?.realm
        val secondaryRealm = getCurrentActivity()?.secondaryRealm

        exhibitorRepository = ExhibitorRepository.builder()
            .realm(realm)
            .secondaryRealm(secondaryRealm)
            .build()

        productRepository = ProductRepository.builder()
            .realm(realm)
            .secondaryRealm(secondaryRealm)
            .build()

        standRepository = EventDateQuery.builder()
            .realm(realm)
            .build()

        promotionRepository = PromotionRepository.builder()
            .realm(realm)
            .build()

        cellManager = MapSearchItemCellManager()
    }

    /**
     * The query is stored so that onPageActivate can repeat the same search.
     */
    override fun fetchData(callback: ListPageItem.DataCallback<MapSearchItem>?, query: String?) {
        searchQuery = query

        // The four queries run async on a realm from the provider, which stays open until the next
        // fetch or close.
        val realm = realmProvider.get()
        // Closing the previous realm before storing the new one keeps at most one search realm
        // open per page.
        searchRealm?.close()
        searchRealm = realm
        // mergedResults is assigned before the listener is attached, so the identity check in the
        // listener already treats this list as current.
        val results = buildMergedResults(realm)
        mergedResults = results
        // The listener rebuilds the whole item list from the latest merged results each time it fires.
        results.setListener { if (results === mergedResults) buildSearchResults(callback, query, it) }
    }

    /**
     * Runs on every listener call. It loads record maps, expands each entity into one item per
     * hall holding its stands, records the types and halls, then filters, sorts and delivers. An
     * entity with no resolvable stand produces no item at all.
     */
    private fun buildSearchResults(
        callback: ListPageItem.DataCallback<MapSearchItem>?,
        query: String?,
        combinedResults: MergedRealmList
    ) {
        // Each map goes from a related realm id to an EntityRecord and is used only for the
        // isActiveOffset flag. A missing repository, realm or record gives false.
        val exhibitorRecordsById = exhibitorRepository?.recordRealm?.buildEntityMap(EntityKind.EXHIBITOR) ?: emptyMap()
        val productRecordsById = productRepository?.sourceRealm?.buildEntityMap(EntityKind.PRODUCT) ?: emptyMap()
        val eventDateRecordsById = productRepository?.sourceRealm?.buildEntityMap(EntityKind.EVENT_DATE) ?: emptyMap()
        val promotionRecordsById = productRepository?.sourceRealm?.buildEntityMap(EntityKind.PROMOTION) ?: emptyMap()

        val searchResults = ArrayList<MapSearchItem>()

        // An exhibitor with stands in two halls yields two items with the same title, and each
        // item lists only that hall's stands.
        for (exhibitor in combinedResults.filterByType(Exhibitor::class.java)) {
            val standsByHall = groupExhibitorStands(exhibitor)
            // Badges follow the category orderKey, and categories without a badge are skipped.
            val categoryBadges = exhibitor.categoryBindings
                .sortedBy { it.category?.orderKey }
                .mapNotNull { it.category.badge }
            for ((hall, stands) in standsByHall) {
                searchResults.add(
                    MapSearchItem(
                        EntityType.EXHIBITOR,
                        exhibitor.name,
                        joinStandNames(stands),
                        exhibitor.webUrl,
                        exhibitorRecordsById[exhibitor.realmId]?.isActiveOffset ?: false,
                        !exhibitor.videos.isNullOrEmpty(),
                        !exhibitor.news.isNullOrEmpty(),
                        !exhibitor.sessions.isNullOrEmpty(),
                        categoryBadges,
                        hall.name,
                        stands,
                        buildExhibitorSearchText(exhibitor)
                    )
                )
            }
        }

        // Products and event dates pass false for all three has-flags. Only exhibitors derive
        // them, from whether their videos, news and sessions are non-empty.
        for (product in combinedResults.filterByType(Product::class.java)) {
            val standsByHall = groupProductStands(product)
            val categoryBadges = product.categoryBindings
                .sortedBy { it.category?.orderKey }
                .mapNotNull { it.category.badge }
            for ((hall, stands) in standsByHall) {
                searchResults.add(
                    MapSearchItem(
                        EntityType.PRODUCT,
                        product.name,
                        joinStandNames(stands),
                        product.subtitle,
                        productRecordsById[product.realmId]?.isActiveOffset ?: false,
                        hasTrademarks = false,
                        hasProducts = false,
                        hasNewsItems = false,
                        categoryBadges,
                        hall.name,
                        stands,
                        buildProductSearchText(product)
                    )
                )
            }
        }

        for (eventDate in combinedResults.filterByType(EventDate::class.java)) {
            val standsByHall = groupEventDateStands(eventDate)
            val categoryBadges = eventDate.categoryBindings
                .sortedBy { it.category?.orderKey }
                .mapNotNull { it.category.badge }
            for ((hall, stands) in standsByHall) {
                searchResults.add(
                    MapSearchItem(
                        EntityType.EVENT_DATE,
                        eventDate.name,
                        joinStandNames(stands),
                        eventDate.subtitle,
                        eventDateRecordsById[eventDate.realmId]?.isActiveOffset ?: false,
                        hasTrademarks = false,
                        hasProducts = false,
                        hasNewsItems = false,
                        categoryBadges,
                        hall.name,
                        stands,
                        buildEventDateSearchText(eventDate)
                    )
                )
            }
        }

        // Promotions pass no badges and look up their record by id rather than by realmId.
        for (promotion in combinedResults.filterByType(Promotion::class.java)) {
            val standsByHall = groupPromotionStands(promotion)
            for ((hall, stands) in standsByHall) {
                searchResults.add(
                    MapSearchItem(
                        EntityType.PROMOTION,
                        promotion.title,
                        joinStandNames(stands),
                        promotion.descriptionTitle,
                        promotionRecordsById[promotion.id]?.isActiveOffset ?: false,
                        hasTrademarks = false,
                        hasProducts = false,
                        hasNewsItems = false,
                        badges = null,
                        hall.name,
                        stands,
                        buildPromotionSearchText(promotion)
                    )
                )
            }
        }

        // Types and halls come from the unfiltered list, so the filter page still offers choices
        // that the current filters hide.
        collectSelectedHallIds(searchResults)
        updateEntityTypes(searchResults)

        // Only items whose search text contains the query, ignoring case, are kept. A null query
        // matches like an empty one, so every item with a non-null search text passes, and an item
        // with a null search text is always dropped. Hall display name sorts first and title breaks
        // ties, so the query order of the merged results does not carry over.
        val sortedFinal = filterByEntityTypesAndHalls(searchResults)
            .filter { it ->
                (it.searchString?.contains(query ?: "", ignoreCase = true) == true)
            }
            .sortedWith(compareBy<MapSearchItem> { it.hallDisplayName }.thenBy { it.title })

        // The callback is remembered after delivery so that a later page activation can rerun the
        // fetch with it.
        callback?.onDataLoaded(sortedFinal)
        pendingCallback = callback
    }

    /**
     * Each query is async and sorted by its own order field. That order is later replaced by the
     * hall and title sort in buildSearchResults.
     */
    private fun buildMergedResults(localRealm: Realm): MergedRealmList {
        val queries = ArrayList<RealmResults<out RealmModel>>()
        queries.add(localRealm.where(Exhibitor::class.java).sort("orderKey").findAllAsync())
        queries.add(localRealm.where(Product::class.java).sort("orderKey").findAllAsync())
        queries.add(localRealm.where(EventDate::class.java).sort("orderKey").findAllAsync())
        queries.add(localRealm.where(Promotion::class.java).sort("order").findAllAsync())
        return MergedRealmList(queries)
    }

    // Maps the related entity's realm id to its record of the given kind
    private fun Realm.buildEntityMap(kind: EntityKind): Map<String, EntityRecord> =
        where(EntityRecord::class.java)
            .equalTo("typeString", kind.name)
            .findAll()
            .associateBy { it.relatedEntityRealmId }

    /**
     * An empty entity selection keeps every type; otherwise an item stays only if its type name is
     * selected. An empty hall selection keeps every item; otherwise an item stays if any of its
     * stands lies in a selected hall. For example, selections {PRODUCT} and {h1} keep only product
     * items that have a stand in h1.
     */
    private fun filterByEntityTypesAndHalls(combined: List<MapSearchItem>): List<MapSearchItem> {
        val views = getSelectedGMSolraRixSearchFilters.load(FilterItemType.ENTITY)
        var filteredByType =
            combined.filter { item: MapSearchItem ->
                when (item.type) {
                    EntityType.EXHIBITOR -> views.contains(EntityType.EXHIBITOR.toString()) || views.isEmpty()
                    EntityType.PRODUCT -> views.contains(EntityType.PRODUCT.toString()) || views.isEmpty()
                    EntityType.EVENT_DATE -> views.contains(EntityType.EVENT_DATE.toString()) || views.isEmpty()
                    EntityType.PROMOTION -> views.contains(EntityType.PROMOTION.toString()) || views.isEmpty()
                }
            }
        val hallIds = getSelectedGMSolraRixSearchFilters.load(FilterItemType.HALL)

        filteredByType =
            if (hallIds.isEmpty()) filteredByType
            else filteredByType.filter { it ->
                it.stands.any { it.hall.id in hallIds }
            }
        return filteredByType
    }

    /**
     * Groups the loaded data into forced sections keyed by hall display name. A null hall name
     * becomes the empty key through safeHallName.
     */
    override fun populateState(mapSearchItems: ItemCounter?) {
        ListUtils.buildSections(
            mapSearchItems,
            data,
            { mapSearchItem -> safeHallName(mapSearchItem) },
            ListUtils.SectionMode.FORCE_SECTIONS
        )
    }

    /**
     * A null exhibitor or null bindings yield no groups. The LinkedHashMap keeps halls in the
     * order their first stand appears: stands A1 (hall A), B1 (hall B) and A2 (hall A) give A:[A1,
     * A2], B:[B1].
     */
    private fun groupExhibitorStands(exhibitor: Exhibitor?): Map<Hall, List<Stand>> {
        val standBindings = exhibitor?.standBindings ?: return emptyMap()
        val standsByHall = LinkedHashMap<Hall, MutableList<Stand>>()
        for (stand in standBindings.map { it.stand }) {
            standsByHall.getOrPut(stand.hall) { mutableListOf() }.add(stand)
        }
        return standsByHall.toMap()
    }

    /**
     * SKU, name and tag ids are always searched; the other fields are added only while the
     * matching settings flag is on. Null values are dropped and the rest are joined by spaces,
     * while empty joins still add an empty string.
     */
    private fun buildProductSearchText(product: Product): String {
        val values = ArrayList<String?>()
        values.add(product.sku)
        values.add(product.name)
        values.add(product.tags.mapNotNull { it.id }.joinToString(" "))
        if (settings.isShowHistory()) {
            values.add(product.brand)
            values.add(product.version.toString())
        }
        if (settings.isShowQrCode()) {
            values.add(
                product.categoryBindings.mapNotNull { it.category.name }
                    .joinToString(" ")
            )
        }
        if (settings.isShowFavorites()) {
            values.add(product.exhibitors.mapNotNull { it.name }.joinToString(" "))
        }
        if (settings.isShowSubtitle()) {
            values.add(product.ticket.mapNotNull { it.name }.joinToString(" "))
        }
        return values.filterNotNull().joinToString(" ")
    }

    /**
     * Name, exhibitorName, tagline, address, hallName, extraInfo, tag ids and stand names are
     * always searched. Email and phone, category names, news names, video names and session
     * content each depend on a settings flag.
     */
    private fun buildExhibitorSearchText(exhibitor: Exhibitor): String {
        val values = ArrayList<String?>()
        values.add(exhibitor.name)
        values.add(exhibitor.exhibitorName)
        values.add(exhibitor.tagline)
        values.add(exhibitor.address)
        values.add(exhibitor.hallName)
        values.add(exhibitor.extraInfo)
        values.add(exhibitor.tags.mapNotNull { it.id }.joinToString(" "))
        values.add(exhibitor.standBindings.mapNotNull { it.stand.name }.joinToString(" "))
        if (settings.isShowHistory()) {
            values.add(exhibitor.email)
            values.add(exhibitor.phone)
        }
        if (settings.isShowQrCode())
            values.add(
                exhibitor.categoryBindings.mapNotNull { it.category.name }.joinToString(" ")
            )
        if (settings.isShowLogo())
            values.add(
                exhibitor.news.mapNotNull { it.name }.joinToString(" ")
            )
        if (settings.isShowBanner)
            values.add(
                exhibitor.videos.mapNotNull { it.name }.joinToString(" ")
            )
        if (settings.isShowRating())
            values.add(
                exhibitor.sessions.mapNotNull { it.content }.joinToString(" ")
            )
        return values.filterNotNull().joinToString(" ")
    }

    /**
     * Code, name, day label, linked stand name and stand code are always searched. The stand
     * display name, person names and description each depend on a settings flag.
     */
    private fun buildEventDateSearchText(eventDate: EventDate): String {
        val values = ArrayList<String?>()
        values.add(eventDate.code)
        values.add(eventDate.name)
        values.add(eventDate.dayLabel)
        values.add(eventDate.standLink?.name)
        values.add(eventDate.stand.code)
        if (settings.isShowFeedback())
            values.add(eventDate.stand.displayName)
        if (settings.isShowMapButton())
            values.add(
                eventDate.personBindings.mapNotNull { it.person.fullName }
                    .joinToString(" ")
            )
        if (settings.isShowHistory())
            values.add(eventDate.description)
        return values.filterNotNull().joinToString(" ")
    }

    /**
     * A null stands list yields an empty map, and so no product items. Stands are grouped by hall
     * in first-seen order.
     */
    private fun groupProductStands(product: Product): Map<Hall, List<Stand>> {
        val result = LinkedHashMap<Hall, MutableList<Stand>>()
        for (ps in product.stands ?: return emptyMap()) {
            result.getOrPut(ps.hall) { mutableListOf() }.add(ps)
        }
        return result.toMap()
    }

    // Event dates are only placed on the hall plan when they link to a stand
    private fun groupEventDateStands(eventDate: EventDate): Map<Hall, List<Stand>> {
        // Only a link whose action is STAND_LINK is resolved, by looking up its realmId as a Stand
        // in the event date's own realm. Any other link, or a stand that is not found, yields no
        // hall and so no item.
        if (eventDate.standLink?.action == ActionType.STAND_LINK) {
            val standId = eventDate.standLink?.realmId
            val stand = eventDate.realm.where(Stand::class.java).equalTo("realmId", standId).findFirst()
            if (stand != null) {
                return mapOf(stand.hall to listOf(stand))
            }
        }
        return emptyMap()
    }

    /**
     * Groups the stands by hall in first-seen order, the same way as for exhibitors. A promotion
     * without stands yields no items.
     */
    private fun groupPromotionStands(promotion: Promotion): Map<Hall, List<Stand>> {
        val standsByHall = LinkedHashMap<Hall, MutableList<Stand>>()
        for (stand in promotion.stands) {
            standsByHall.getOrPut(stand.hall) { mutableListOf() }.add(stand)
        }
        return standsByHall.toMap()
    }

    /**
     * Searched by search index, title and categories, with null fields dropped.
     */
    private fun buildPromotionSearchText(promotion: Promotion): String {
        val values = ArrayList<String?>()
        values.add(promotion.searchIndex)
        values.add(promotion.title)
        values.add(promotion.categories)
        return values.filterNotNull().joinToString(" ")
    }

    /**
     * The indicator is shown when either the hall selection or the entity selection is non-empty.
     * For example, halls {} and types {PRODUCT} show it, and both empty hide it.
     */
    private fun updateFilterVisibility() {
        val filterView = getCurrentActivity()?.findViewById<ImageView>(ResourceIds2.filterIndicator)
        val selHallIds = getSelectedGMSolraRixSearchFilters.load(FilterItemType.HALL)
        val types = getSelectedGMSolraRixSearchFilters.load(FilterItemType.ENTITY)
        val merged = selHallIds.union(types)
        filterView?.visibility = if (merged.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Returning from the filter page refreshes the indicator and fetches again, so new selections
     * take effect. If nothing was delivered before, pendingCallback is null and the fetch delivers
     * nothing.
     */
    override fun onPageActivate() {
        super.onPageActivate()
        updateFilterVisibility()
        fetchData(pendingCallback, searchQuery)
    }

    /**
     * An item with several stands opens the hall plan with all of them marked; otherwise its
     * single stand is marked. Every item has at least one stand, because each one is built from a
     * non-empty hall group.
     */
    override fun onItemClick(view: View, item: MapSearchItem) {
        super.onItemClick(view, item)
        val stands = item.stands
        if (stands.size > 1) {
            PageItem.openPage(
                actionHandler.solraRixPageBuilder()
                    .setMarkedStandIds(stands.map { it.id }.toTypedArray())
                    .getValue()
            )
        } else {
            PageItem.openPage(
                actionHandler.solraRixPageBuilder()
                    .setMarkedStandId(stands.first().id)
                    .getValue()
            )
        }
    }

    /**
     * Does nothing until init has created the cell manager.
     */
    override fun bindCell(convertView: View, representedObject: MapSearchItem) {
        cellManager?.bind(convertView, representedObject)
    }

    /**
     * Gives a non-null section key, so items without a hall name share the empty section.
     */
    private fun safeHallName(mapSearchItem: MapSearchItem): String =
        mapSearchItem.hallDisplayName ?: ""

    @Parcelize
    enum class EntityType : Parcelable {
        EXHIBITOR, PRODUCT, EVENT_DATE, PROMOTION
    }
}
