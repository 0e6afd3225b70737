/*
 * Shows everything linked to a set of stands as one searchable list with a section per type: main
 * stand bindings, other stand bindings, event dates, products, promotions and custom entities.
 * init builds the repositories and cell managers from the current activity's realms, and close
 * releases the repositories only if init finished. fetchData turns the search text into a wildcard
 * pattern, and buildQuery runs six asynchronous Realm queries and merges them into one
 * MergedRealmList. The adapter methods then pick a cell manager by each row's runtime type,
 * drawing a stand binding through its exhibitor. standIds is read when a query is built, so
 * setStandIds must run before fetchData for the stand filter to apply.
 */
package de.elmenex.messeapp.core.pageitem.list

import actions.AppComponent
import android.view.View
import util.CategoryUtils
import customentity.CustomEntity
import customentity.CustomEntityManager
import eventdate.EventDate
import eventdate.EventDateQuery
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import repository.Entity
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.listutil.MergedRealmList
import app.product.Product
import app.product.ProductRepository
import promotion.Promotion
import promotion.PromotionRepository
import app.res.AppGlobals
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ViewIds
import text.StringUtils
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager
import de.elmenex.messeapp.core.list.cellmanager.ProductCellManager
import de.elmenex.messeapp.core.list.cellmanager.PromotionCell
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import bradaro.StandBinding
import bradaro.StandBindingStore
import io.realm.Case
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import javax.inject.Inject
import sponsor.banner.SponsorBannerManager

/**
 * settings supplies the header-image flag for exhibitor cells and the news flag that widens the
 * promotion query.
 */
class StandItemListPage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager, private val settings: OnboardingConfig) : ListPageItem<RealmModel>(pageManager, bannerHandler) {

    /**
     * Each repository is built in init from the activity's realms and released in close.
     */
    private lateinit var standBindingPersistenceHelper: StandBindingStore
    private lateinit var exhibitorPersistenceHelper: ExhibitorRepository
    private lateinit var eventDatePersistenceHelper: EventDateQuery
    private lateinit var productPersistenceHelper: ProductRepository
    private lateinit var promotionPersistenceHelper: PromotionRepository
    private lateinit var customEntityPersistenceHelper: CustomEntityManager
    /**
     * Stand realm ids that filter every query; null or empty means no stand filter at all.
     */
    private var standIds: Array<String?>? = null
    /**
     * Holds the most recent merged result, so listeners of older queries can tell they are
     * outdated.
     */
    private var searchResults: MergedRealmList? = null

    private lateinit var exhibitorCellManager: ExhibitorCellManager
    private lateinit var eventDateCellManager: EventDateCellManager
    private lateinit var productCellManager: ProductCellManager
    private lateinit var promotionCellManager: PromotionCell

    /**
     * Set only at the end of init; close checks it so lateinit repositories are never read before
     * they are assigned.
     */
    private var initialized = false

    /**
     * Read from the global cache on first use; it may be null, in which case custom entity rows
     * use layout 0 and are neither bound nor given actions.
     */
    private val standCellManagerLazy = lazy { AppGlobals.getCache().listCellManager.instance as LinkCellManager? }
    private val trackingEntityName: String = AnalyticsTracker.ScreenName.STAND_ENTITIES_LIST.toString()
    private val trackingViewName: String = AnalyticsTracker.ScreenType.LIST.toString()
    private val trackingSectionName: String = AnalyticsTracker.ContentType.STAND.toString()
    private val trackingInfo = TrackingParams()

    private val standCellManager: LinkCellManager? get() = standCellManagerLazy.value

    override fun init() {
        // Without an activity nothing is built and initialized stays false, so close does nothing
        // later.
        val activity = getCurrentActivity() ?: return
        val realm = activity.realm
        val secondaryRealm = activity.secondaryRealm

        standBindingPersistenceHelper = StandBindingStore.builder().realm(realm).build()
        exhibitorPersistenceHelper = ExhibitorRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        eventDatePersistenceHelper = EventDateQuery.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        productPersistenceHelper = ProductRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        promotionPersistenceHelper = PromotionRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        customEntityPersistenceHelper = CustomEntityManager.builder().realm(realm).secondaryRealm(secondaryRealm).build()

        // The cell managers share the repositories above and turn entities into list cells,
        // actions and clicks.
        exhibitorCellManager = ExhibitorCellManager(pageManager, exhibitorPersistenceHelper)
        eventDateCellManager = EventDateCellManager(pageManager, eventDatePersistenceHelper, true)
        productCellManager = ProductCellManager(pageManager, productPersistenceHelper)
        promotionCellManager = PromotionCell(pageManager, promotionPersistenceHelper)

        exhibitorCellManager.setShowHeaderImage(settings.isShowHeaderImage)
        showToolbar = false;
        initialized = true
    }

    override fun close() {
        // Skips cleanup when init returned early or never ran.
        if(!initialized) return
        standBindingPersistenceHelper.close()
        exhibitorPersistenceHelper.close()
        eventDatePersistenceHelper.close()
        customEntityPersistenceHelper.close()
        productPersistenceHelper.close()
        promotionPersistenceHelper.close()
    }

    override fun fetchData(callback: DataCallback<RealmModel>?, query: String?) {
        val activity = getCurrentActivity()
        if (activity == null) {
            // The callback gets null instead of data when no activity exists.
            callback?.onDataLoaded(null)
            return
        }
        val realm = activity.realm
        // Realm's like treats * as any run of characters, so a query of " hall " becomes "*hall*"
        // and matches anywhere in the search string; a blank query gives null and no text filter.
        val pattern = if (StringUtils.isBlank(query)) null else "*" + query?.trim() + '*'
        // Only the latest query's results reach the callback.
        val results = buildQuery(realm, pattern)
        searchResults = results
        // A new fetch replaces searchResults, so a listener from an earlier query fails the
        // identity check and its results are dropped.
        results.setListener { if (results === searchResults) callback?.onDataLoaded(it) }
    }

    /**
     * Builds one query per row type and merges them. When standIds is null or empty, no stand
     * filter is applied and each query returns every object of its type that matches the pattern.
     */
    private fun buildQuery(realm: Realm, pattern: String?): MergedRealmList {
        val mainDataResults = ArrayList<RealmResults<out RealmModel>> ()
        // Two separate binding queries split MAIN stands from the rest, so main stands are listed
        // first.
        val mainStandQuery = realm.where(StandBinding::class.java)
        val otherStandQuery = realm.where(StandBinding::class.java)
        val eventDateQuery = realm.where(EventDate::class.java)
        val customEntityQuery = realm.where(CustomEntity::class.java)
        val productQuery = realm.where(Product::class.java)
        val promotionQuery = realm.where(Promotion::class.java)

        // Stand bindings are matched through their exhibitor's search string; the other types use
        // their own.
        if (pattern != null) {
            mainStandQuery.like(ListUtils.joinPath("exhibitor", "lowerCaseSearchString"), pattern, Case.INSENSITIVE)
            otherStandQuery.like(ListUtils.joinPath("exhibitor", "lowerCaseSearchString"), pattern, Case.INSENSITIVE)
            eventDateQuery.like("lowerCaseSearchString", pattern, Case.INSENSITIVE)
            productQuery.like("lowerCaseSearchString", pattern, Case.INSENSITIVE)
            promotionQuery.like("lowerCaseSearchString", pattern, Case.INSENSITIVE)
            customEntityQuery.like("lowerCaseSearchString", pattern, Case.INSENSITIVE)
        }
        // The stand filter and the exhibitor order sort are applied only when stand ids are
        // present.
        if (standIds?.isNotEmpty() == true) {
            productQuery.`in`(ListUtils.joinPath("stands", "realmId"), standIds)

            if (settings.isShowNews) {
                // With news shown, a promotion matches if it is linked to one of the stands or if
                // its realmId is one of the local notification promotion ids; the nested groups
                // keep the or inside this condition.
                val entityIds = CategoryUtils.findLocalNotificationPromotionEntityIdsList(realm)
                val entityIdsArray = entityIds.toTypedArray()
                promotionQuery.beginGroup().beginGroup()
                    .`in`(ListUtils.joinPath("stands", "realmId"), standIds)
                    .endGroup()
                    .or().beginGroup().`in`("realmId", entityIdsArray).endGroup().endGroup()
            } else {
                promotionQuery.`in`(ListUtils.joinPath("stands", "realmId"), standIds)
            }

            // A binding belongs to one of the stands, with typeName MAIN for the first list and
            // anything else for the second.
            mainStandQuery.`in`(ListUtils.joinPath("stand", "realmId"), standIds).equalTo("typeName", "MAIN")
            otherStandQuery.`in`(ListUtils.joinPath("stand", "realmId"), standIds).notEqualTo("typeName", "MAIN")
            // An event date matches when its location is a STAND_LINK action whose parameter is
            // one of the stand ids.
            eventDateQuery.equalTo(ListUtils.joinPath("location", "actionTypeName"), "STAND_LINK")
                .`in`(ListUtils.joinPath("location", "actionParams"), standIds)
            // A custom entity matches when a section part of its detail page is a STAND_LINK
            // action pointing at one of the stands.
            customEntityQuery.equalTo(ListUtils.joinPath("detailPage", "sections", "sectionParts", "actionTypeName"), "STAND_LINK")
                .`in`(ListUtils.joinPath("detailPage", "sections", "sectionParts", "actionParam"), standIds)

            mainStandQuery.sort(CategoryUtils.buildSort("exhibitor", "orderKey"))
            otherStandQuery.sort(CategoryUtils.buildSort("exhibitor", "orderKey"))
        }
        // Event dates are always sorted by date, then start time, end time and orderKey, all
        // ascending, with or without a stand filter.
        val sortFields = arrayOf("date", "startTime", "endTime", "orderKey")
        val sortOrders = arrayOf(Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING)
        eventDateQuery.sort(sortFields, sortOrders)

        // Each query runs in the background; its results start empty and fill in later, which
        // triggers the listener set in fetchData.
        val mainStand = mainStandQuery.findAllAsync()
        val otherStand = otherStandQuery.findAllAsync()
        val eventDate = eventDateQuery.findAllAsync()
        val product = productQuery.findAllAsync()
        val promotion = promotionQuery.findAllAsync()
        val custom = customEntityQuery.findAllAsync()

        // The order of these adds fixes the row order: main stands, other stands, event dates,
        // products, promotions, then custom entities.
        mainDataResults.add(mainStand)
        mainDataResults.add(otherStand)
        mainDataResults.add(eventDate)
        mainDataResults.add(product)
        mainDataResults.add(promotion)
        mainDataResults.add(custom)

        return MergedRealmList(mainDataResults)
    }

    /**
     * No data source is used; rows come only from fetchData.
     */
    override fun getDataSource(): Nothing? = null

    override fun getTrackingSection(): String = trackingEntityName

    override fun getTrackingTab(): String = trackingViewName

    override fun getTrackingPageId(): String = trackingSectionName

    override fun getTrackingInfo(): TrackingParams = trackingInfo

    /**
     * The getter always returns the resource string, so a value passed to the setter is stored in
     * super but not returned here.
     */
    override var title: String?
        get() = AppUtils.getResourceString(ResourceIds.standEntitiesTitle)
        set(value) { super.title = value }

    // ############# Adapter

    public override fun getLayoutResForClass(itemClass: Class<out RealmModel>) = when {
        // Checked with isAssignableFrom so Realm subclasses of these types also match; an unknown
        // class throws.
        StandBinding::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager.layoutId
        Exhibitor::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager.layoutId
        EventDate::class.java.isAssignableFrom(itemClass) -> eventDateCellManager.layoutId
        Product::class.java.isAssignableFrom(itemClass) -> productCellManager.layoutId
        Promotion::class.java.isAssignableFrom(itemClass) -> promotionCellManager.layoutId
        CustomEntity::class.java.isAssignableFrom(itemClass) -> standCellManager?.layoutId ?: 0
        else -> throw IllegalArgumentException("unsupported item class: $itemClass")
    }

    override fun getIdResources(): Set<Int> = setOf (ViewIds.standEntitiesList)

    /**
     * A StandBinding row is drawn with the exhibitor cell of its exhibitor; an unknown entity
     * throws.
     */
    override fun bindCell(view: View, entity: RealmModel) {
        when (entity) {
            is StandBinding -> exhibitorCellManager.bind(view, entity.exhibitor)
            is Exhibitor -> exhibitorCellManager.bind(view, entity)
            is EventDate -> eventDateCellManager.bind(view, entity)
            is Product -> productCellManager.bind(view, entity)
            is Promotion -> promotionCellManager.bind(view, entity)
            is CustomEntity -> standCellManager?.bind(view, entity)
            else -> throw IllegalArgumentException("unsupported item class: ${entity.javaClass}")
        }
    }

    /**
     * Returns the id produced by the matching cell manager's addActions, or 0 for Exhibitor rows,
     * unknown types, or a missing custom entity cell manager.
     */
    override fun getItemIdRes(options: RecyclerOptions, entity: RealmModel): Int {
        return when (entity) {
            is StandBinding -> exhibitorCellManager.addActions(options, entity.exhibitor)
            is EventDate -> eventDateCellManager.addActions(options, entity)
            is Product -> productCellManager.addActions(options, entity)
            is Promotion -> promotionCellManager.addActions(options, entity)
            is CustomEntity -> standCellManager?.addActions(options, entity) ?: 0
            else -> 0
        }
    }

    /**
     * Each row gets a section title from its type; FORCE_SECTIONS is passed so sections are built
     * for this list, and unknown types get an empty title.
     */
    override fun populateState(counter: ItemCounter?) {
        // Section title per entity type
        ListUtils.buildSections(counter, data, { realmObject: RealmModel ->
            when (realmObject) {
                is StandBinding -> AppUtils.getResourceString(ResourceIds.sectionTitleExhibitors)
                is Exhibitor -> AppUtils.getResourceString(ResourceIds.sectionTitleExhibitors)
                is EventDate -> AppUtils.getResourceString(ResourceIds.sectionTitleEventDates)
                is Product -> AppUtils.getResourceString(ResourceIds.sectionTitleProducts)
                is Promotion -> AppUtils.getResourceString(ResourceIds.sectionTitlePromotions)
                is CustomEntity -> AppUtils.getResourceString(ResourceIds.sectionTitleCustomEntities)
                else -> ""
            }
        }, ListUtils.SectionMode.FORCE_SECTIONS)
    }

    /**
     * Exhibitor rows and unknown types get no listener.
     */
    override fun setItemListener(position: Int, entity: RealmModel, callback: ItemCallback) {
        when (entity) {
            is StandBinding -> exhibitorCellManager.performAction(position, entity.exhibitor, callback)
            is EventDate -> eventDateCellManager.performAction(position, entity, callback)
            is Product -> productCellManager.performAction(position, entity, callback)
            is Promotion -> promotionCellManager.performAction(position, entity, callback)
            is CustomEntity -> standCellManager?.performAction(position, entity, callback)
        }
    }

    /**
     * A click on a stand binding opens its exhibitor; Exhibitor rows and unknown types ignore
     * clicks.
     */
    override fun onItemClick(view: View, item: RealmModel) {
        when (item) {
            is StandBinding -> exhibitorCellManager.onItemClick(view, item.exhibitor)
            is EventDate -> eventDateCellManager.onItemClick(view, item)
            is CustomEntity -> standCellManager?.onItemClick(view, item)
            is Product -> productCellManager.onItemClick(view, item)
            is Promotion -> promotionCellManager.onItemClick(view, item)
        }
    }

    /**
     * Only stores the ids; they take effect on the next fetchData.
     */
    fun setStandIds(standIds: Array<String?>) {
        this.standIds = standIds
    }
}
