/*
 * Shows every entity that has a non-empty note on it, in one list split into sections for
 * exhibitors, event dates, persons, products, trademarks and news. fetchData reads the note
 * records from the secondary realm and groups their names by kind. queryItems then runs one async
 * query per kind, sorted by orderKey, and merges the results with a comparator that sorts by type
 * rank first and orderKey second. init must run before any cell is rendered, because layout, bind,
 * click and action calls are all routed by runtime type to the cell managers it creates. close
 * releases the repositories those managers use.
 */
package app.notes.list

import android.annotation.SuppressLint
import android.view.View
import actions.AppComponent
import sponsor.banner.SponsorBannerManager
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellBinder
import de.elmenex.messeapp.core.list.cellmanager.MatchCellManager
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager
import de.elmenex.messeapp.core.list.cellmanager.ProductCellManager
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import eventdate.EventDate
import eventdate.EventDateQuery
import events.SyncCompletedEvent
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import io.realm.Realm
import io.realm.RealmResults
import io.realm.RealmModel
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.listutil.MergedRealmList
import model.EntityKind
import app.news.NewsItem
import app.news.NewsItemRepository
import app.data.entity.EntityRecord
import org.greenrobot.eventbus.Subscribe
import app.model3.MatchEntity
import app.model3.PersonListData
import app.model3.ProfileEntity
import app.product.Product
import app.product.ProductRepository
import app.res.ResourceIds
import trademark.Trademark
import trademark.TrademarkQuery
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * List page over RealmModel, so one adapter can hold rows of seven unrelated entity classes.
 */
class NotesListPage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) :
    ListPageItem<RealmModel>(pageManager, bannerHandler) {

    /**
     * The repositories are built in init, then closed and set to null in close. While they are
     * null, the cell managers that wrap them are null too.
     */
    private var exhibitorComponent: ExhibitorRepository? = null

    private var eventDateComponent: EventDateQuery? = null

    private var productComponent: ProductRepository? = null

    private var trademarkComponent: TrademarkQuery? = null

    private var newsComponent: NewsItemRepository? = null

    private var personComponent: PersonListData? = null

    /**
     * Cell managers render rows and handle clicks. Every dispatch below uses safe calls, so a call
     * made before init or after close does nothing rather than crashing. The exceptions are
     * getLayoutResForClass and bindCell, which throw.
     */
    private var exhibitorCellManager: ExhibitorCellManager? = null

    private var eventDateCellManager: EventDateCellManager? = null

    private var productCellManager: ProductCellManager? = null

    private var trademarkCellManager: ExhibitorCellBinder? = null

    private var newsCellManager: NewsItemCellManager? = null

    private var personCellManager: MatchCellManager? = null

    /**
     * Without an activity there is no realm to query, so the callback receives an empty list at
     * once.
     */
    override fun fetchData(callback: DataCallback<RealmModel>?, `object`: String?) {
        val currentActivity = getCurrentActivity()
        val callbackActivity = currentActivity
        if (callbackActivity != null) {
            val realm = callbackActivity.realm
            // Both filters are needed: a record whose notes are null or empty has no note and must
            // not appear.
            val notes: List<EntityRecord> = callbackActivity.secondaryRealm.where(EntityRecord::class.java).isNotNull("notes")
                .isNotEmpty("notes").findAll()
            // Groups note names by kind. For example, exhibitor notes "a" and "b" plus product
            // note "c" give {EXHIBITOR=[a, b], PRODUCT=[c]}. Duplicate names are kept.
            val entryMap = mutableMapOf<EntityKind, MutableList<String>>()
            notes.forEach {
                entryMap.getOrPut(it.kind) { mutableListOf() }.add(it.name)
            }
            // The queries are async, so results reach the callback through the merged list's
            // listener, not as the return value. The realm!! throws if the activity has no realm.
            queryItems(realm!!, entryMap).setListener { result -> deliverResult(callback, result) }
        } else {
            callback?.onDataLoaded(emptyList())
        }
    }

    override fun populateState(listInfo: ItemCounter) {
        // Section headers come from resolveTypeLabel. Profile and match rows share one label, so
        // they fall into a single persons section.
        ListUtils.buildSections(listInfo, getData(), this::resolveTypeLabel, ListUtils.SectionMode.FORCE_SECTIONS)
    }

    /**
     * No data source is used; rows come only from fetchData.
     */
    override fun getDataSource(): Nothing? = null

    /**
     * The tracking strings are resolved once, when the page is constructed.
     */
    private val notesListName: String = AnalyticsTracker.ScreenName.NOTES_LIST.toString()

    private val listName: String = AnalyticsTracker.ScreenType.LIST.toString()

    private val notesName: String = AnalyticsTracker.ContentType.NOTES.toString()

    /**
     * The getter reads the resource string on every access, regardless of what the setter passed
     * to super.
     */
    override var title: String?
        get() = AppUtils.resString(ResourceIds.notesTitle)
        set(value) { super.title = value }

    override fun getTrackingPageId(): String =
        notesName

    override fun getTrackingSection(): String = notesListName

    override fun getTrackingTab(): String = listName

    override fun isMultiSelect(): Boolean = false

    private val trackingInfo = TrackingParams()

    override fun getTrackingInfo(): TrackingParams = trackingInfo

    /**
     * A null callback drops the result.
     */
    private fun deliverResult(dataCallback: DataCallback<RealmModel>?, data: MergedRealmList?) {
        dataCallback?.onDataLoaded(data)
    }

    /**
     * Each kind yields one query, matched on realmId against that kind's names and sorted by
     * orderKey. Kinds without a branch contribute nothing. An empty map produces a merged list
     * with no sources.
     */
    private fun queryItems(realm: Realm, entries: Map<EntityKind, List<String>>): MergedRealmList {
        val sources = mutableListOf<RealmResults<out RealmModel>>()
        entries.forEach { (type, names) ->
            when (type) {
                EntityKind.EXHIBITOR ->
                    sources.add(realm.where(Exhibitor::class.java).`in`("realmId", names.toTypedArray()).sort("orderKey").findAllAsync())

                EntityKind.EVENT_DATE ->
                    sources.add(realm.where(EventDate::class.java).`in`("realmId", names.toTypedArray()).sort("orderKey").findAllAsync())

                EntityKind.PRODUCT ->
                    sources.add(realm.where(Product::class.java).`in`("realmId", names.toTypedArray()).sort("orderKey").findAllAsync())

                EntityKind.TRADEMARK ->
                    sources.add(realm.where(Trademark::class.java).`in`("realmId", names.toTypedArray()).sort("orderKey").findAllAsync())

                EntityKind.NEWS_ITEM ->
                    sources.add(realm.where(NewsItem::class.java).`in`("realmId", names.toTypedArray()).sort("orderKey").findAllAsync())

                // Only profiles whose sotUserLink is empty are included.
                EntityKind.PERSON ->
                    sources.add(realm.where(ProfileEntity::class.java).`in`("realmId", names.toTypedArray()).isEmpty("sotUserLink").sort("orderKey").findAllAsync())

                EntityKind.SERIES_OF_TOPICS_USER ->
                    sources.add(realm.where(MatchEntity::class.java).`in`("realmId", names.toTypedArray()).sort("orderKey").findAllAsync())

                else -> {
                }
            }
        }
        // The merged list combines the per-kind results using the cross-type comparator below.
        return MergedRealmList(sources, createItemComparator())
    }

    /**
     * Ranks fix the section order: exhibitors, event dates, persons, products, trademarks, news.
     * ProfileEntity and MatchEntity share rank 3 so they interleave within one block.
     */
    private fun createItemComparator(): Comparator<RealmModel> {
        val orderMap = mapOf(
            Exhibitor::class to 1,
            EventDate::class to 2,
            ProfileEntity::class to 3,
            MatchEntity::class to 3,
            Product::class to 4,
            Trademark::class to 5,
            NewsItem::class to 6
        )
        // The cache belongs to this one comparator, so ranks found for a class are reused across
        // every comparison of the merged list.
        val orderCache = mutableMapOf<KClass<out RealmModel>, Int>()
        return Comparator { o1, o2 -> compareItems(orderCache, orderMap, o1, o2) }
    }

    /**
     * Returns 0 only for the same instance. Profile and match are compared by orderKey because
     * they share a rank. Objects of the same runtime class are ordered by orderKey. Any other pair
     * is ordered by rank; for example, Exhibitor against Product gives 1 compared with 4, so the
     * exhibitor comes first.
     */
    private fun compareItems(
        orderCache: MutableMap<KClass<out RealmModel>, Int>,
        typeOrder: Map<out KClass<out Any>, Int>,
        d1: RealmModel,
        d2: RealmModel
    ): Int =
        when {
            d1 === d2 -> 0
            d1 is ProfileEntity && d2 is MatchEntity -> compareByOrderKey(d1, d2)
            d1 is MatchEntity && d2 is ProfileEntity -> compareByOrderKey(d1, d2)
            d1.javaClass == d2.javaClass -> compareByOrderKey(d1, d2)
            else -> resolveTypeOrder(orderCache, typeOrder, d1::class)
                .compareTo(resolveTypeOrder(orderCache, typeOrder, d2::class))
        }

    /**
     * For the non-null keys of the first five types, this is a plain string comparison. For
     * profile and match, a null key on the right is treated as "", and a null key on the left
     * returns -1. For example, "b" against null compares "b" with "" and gives a positive result.
     * Pairs not covered return 0.
     */
    private fun compareByOrderKey(d1: RealmModel, d2: RealmModel) =
        when {
            d1 is Exhibitor && d2 is Exhibitor -> d1.orderKey.compareTo(d2.orderKey)
            d1 is EventDate && d2 is EventDate -> d1.orderKey.compareTo(d2.orderKey)
            d1 is Product && d2 is Product -> d1.orderKey.compareTo(d2.orderKey)
            d1 is Trademark && d2 is Trademark -> d1.orderKey.compareTo(d2.orderKey)
            d1 is NewsItem && d2 is NewsItem -> d1.orderKey.compareTo(d2.orderKey)
            d1 is ProfileEntity && d2 is ProfileEntity -> d1.orderKey?.compareTo(d2.orderKey ?: "") ?: -1
            d1 is MatchEntity && d2 is MatchEntity -> d1.orderKey?.compareTo(d2.orderKey ?: "") ?: -1
            d1 is ProfileEntity && d2 is MatchEntity -> d1.orderKey?.compareTo(d2.orderKey ?: "") ?: -1
            d1 is MatchEntity && d2 is ProfileEntity -> d1.orderKey?.compareTo(d2.orderKey ?: "") ?: -1
            else -> 0
        }

    /**
     * Returns "" for any other class. Both person types map to the same label.
     */
    private fun resolveTypeLabel(realmObject: RealmModel): String =
        when (realmObject) {
            is Exhibitor -> AppUtils.resString(ResourceIds.exhibitors)
            is EventDate -> AppUtils.resString(ResourceIds.eventDates)
            is Product -> AppUtils.resString(ResourceIds.products)
            is Trademark -> AppUtils.resString(ResourceIds.trademarks)
            is NewsItem -> AppUtils.resString(ResourceIds.news)
            is ProfileEntity -> AppUtils.resString(ResourceIds.persons)
            is MatchEntity -> AppUtils.resString(ResourceIds.persons)
            else -> ""
        }

    // Rank of the first listed type the class derives from, cached per concrete class
    private fun resolveTypeOrder(
        orderCache: MutableMap<KClass<out RealmModel>, Int>,
        typeOrder: Map<out KClass<out Any>, Int>,
        c1: KClass<out RealmModel>
    ): Int {
        // On a miss, the rank is computed once, then stored under the exact runtime class.
        when (val cached = orderCache[c1]) {
            null -> {
                // The check uses isAssignableFrom rather than equality, so a subclass of a listed
                // type, such as a realm-managed proxy, gets its parent's rank. The entries are
                // searched in insertion order. A class matching none of them gets Int.MAX_VALUE
                // and sorts after every listed type.
                val count = typeOrder.entries.find { it.key.java.isAssignableFrom(c1.java) }?.value ?: Int.MAX_VALUE
                orderCache[c1] = count
                return count
            }

            else -> return cached
        }
    }

    /**
     * The count comes from the currently loaded data, so it is 0 until fetchData has delivered a
     * result.
     */
    override val itemCount: Int
        get() = getData().size

    /**
     * Layouts are matched with isAssignableFrom, so subclasses of the listed types resolve too.
     * The throw fires both for an unknown class and when the matching manager is still null, for
     * example before init.
     */
    override fun getLayoutResForClass(itemClass: Class<out RealmModel>): Int =
        when {
            Exhibitor::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager?.getLayoutId()
            EventDate::class.java.isAssignableFrom(itemClass) -> eventDateCellManager?.getLayoutId()
            Product::class.java.isAssignableFrom(itemClass) -> productCellManager?.getLayoutId()
            Trademark::class.java.isAssignableFrom(itemClass) -> trademarkCellManager?.getLayoutId()
            NewsItem::class.java.isAssignableFrom(itemClass) -> newsCellManager?.getLayoutId()
            ProfileEntity::class.java.isAssignableFrom(itemClass) -> personCellManager?.getLayoutId()
            MatchEntity::class.java.isAssignableFrom(itemClass) -> personCellManager?.getLayoutId()
            else -> null
        } ?: throw IllegalArgumentException("unsupported item class: $itemClass")

    /**
     * Persons pass their holder rather than the entity itself. When no manager handles the entity,
     * the result is 0.
     */
    override fun getItemIdRes(options: RecyclerOptions, entity: RealmModel): Int =
        when (entity) {
            is Exhibitor -> exhibitorCellManager?.addActions(options, entity)
            is EventDate -> eventDateCellManager?.addActions(options, entity)
            is Product -> productCellManager?.addActions(options, entity)
            is Trademark -> trademarkCellManager?.addActions(options, entity)
            is NewsItem -> newsCellManager?.addActions(options, entity)
            is ProfileEntity -> personCellManager?.addActions(options, entity.getHolder())
            is MatchEntity -> personCellManager?.addActions(options, entity.getHolder())
            else -> null
        } ?: 0

    /**
     * An unknown class throws, but a known class whose manager is null is skipped silently.
     */
    override fun bindCell(view: View, item: RealmModel) {
        when (item) {
            is Exhibitor -> exhibitorCellManager?.bind(view, item)
            is EventDate -> eventDateCellManager?.bind(view, item)
            is Product -> productCellManager?.bind(view, item)
            is Trademark -> trademarkCellManager?.bind(view, item)
            is NewsItem -> newsCellManager?.bind(view, item)
            is ProfileEntity -> personCellManager?.bind(view, item.getHolder())
            is MatchEntity -> personCellManager?.bind(view, item.getHolder())
            else -> throw IllegalArgumentException("unsupported item class: " + item.javaClass)
        }
    }

    /**
     * Unknown classes are ignored here, unlike in bindCell.
     */
    override fun onItemClick(view: View, item: RealmModel) {
        when (item) {
            is Exhibitor -> exhibitorCellManager?.onItemClick(view, item)
            is EventDate -> eventDateCellManager?.onItemClick(view, item)
            is Product -> productCellManager?.onItemClick(view, item)
            is Trademark -> trademarkCellManager?.onItemClick(view, item)
            is NewsItem -> newsCellManager?.onItemClick(view, item)
            is ProfileEntity -> personCellManager?.onItemClick(view, item.getHolder())
            is MatchEntity -> personCellManager?.onItemClick(view, item.getHolder())
        }
    }

    /**
     * Routes the row position and callback to the manager for the item's type, with the same
     * holder conversion for persons.
     */
    override fun setItemListener(position: Int, item: RealmModel, callback: ItemCallback) {
        when (item) {
            is Exhibitor -> exhibitorCellManager?.performAction(position, item, callback)
            is EventDate -> eventDateCellManager?.performAction(position, item, callback)
            is Product -> productCellManager?.performAction(position, item, callback)
            is Trademark -> trademarkCellManager?.performAction(position, item, callback)
            is NewsItem -> newsCellManager?.performAction(position, item, callback)
            is ProfileEntity -> personCellManager?.performAction(position, item.getHolder(), callback)
            is MatchEntity -> personCellManager?.performAction(position, item.getHolder(), callback)
        }
    }

    /**
     * The repositories must be built before the cell managers, because each manager is constructed
     * around its repository. The realm and secondary realm are passed to the builders even if they
     * are null.
     */
    override fun init() {
        val currentActivity = getCurrentActivity()
        val realm = currentActivity?.realm
        val secondaryRealm = this.getCurrentActivity()?.secondaryRealm
        exhibitorComponent = ExhibitorRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        eventDateComponent = EventDateQuery.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        productComponent = ProductRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        trademarkComponent = TrademarkQuery.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        newsComponent = NewsItemRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        personComponent = PersonListData.builder().realm(realm).secondaryRealm(secondaryRealm).build()
        exhibitorCellManager = ExhibitorCellManager(pageManager, exhibitorComponent)
        // Only the event date and news repositories are asserted non-null here; the others are
        // passed as they are.
        eventDateCellManager = EventDateCellManager(pageManager, eventDateComponent!!)
        productCellManager = ProductCellManager(pageManager, productComponent)
        trademarkCellManager = ExhibitorCellBinder(pageManager, trademarkComponent)
        newsCellManager = NewsItemCellManager(pageManager, newsComponent!!)
        personCellManager = MatchCellManager(pageManager, personComponent)
    }

    /**
     * Closes the repositories before dropping the references. A second call finds only nulls and
     * does nothing.
     */
    override fun close() {
        exhibitorComponent?.close()
        eventDateComponent?.close()
        productComponent?.close()
        trademarkComponent?.close()
        newsComponent?.close()
        personComponent?.close()

        exhibitorCellManager = null
        eventDateCellManager = null
        productCellManager = null
        trademarkCellManager = null
        newsCellManager = null
        personCellManager = null

        exhibitorComponent = null
        eventDateComponent = null
        productComponent = null
        trademarkComponent = null
        newsComponent = null
        personComponent = null
    }

    companion object {
        private val TAG: String = NotesListPage::class.java.simpleName
    }

    /**
     * Called by EventBus for each SyncCompletedEvent. The refresh happens only while the page is
     * active and its fragment exists.
     */
    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun onFavoriteSyncSuccessfulEvent(event: SyncCompletedEvent) {
        val fragment = listFragment
        if (fragment != null && this.active) {
            // A full rebind is required because any row may have changed after the sync; this is
            // why the lint warning is suppressed.
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
