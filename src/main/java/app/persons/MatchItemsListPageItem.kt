/*
 * Shows a paged list of match items for one connection type, persons and exhibitors, requested
 * from the match backend 25 at a time and bound through two cell managers. init builds the person
 * and exhibitor stores from the current activity's realms and wraps each store in its cell
 * manager. fetchData resets the paging and hands off to fetchNextPage, which runs one load at a
 * time in this page's own coroutine scope and gives each page to the callback. Binding, actions
 * and clicks each dispatch on SotUserItem or ExhibitorItem. close releases the stores if init ran,
 * then cancels the scope, which stops any load still running.
 */
package app.persons

import android.view.View
import actions.AppComponent
import app.config.ScreenHost
import app.coroutines.createScope
import app.exhibitor.ExhibitorRepository
import app.listengine.state.ItemCounter
import app.listutil.ListUtils

import app.model3.PersonListData
import app.permission.PermissionTracker
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.list.cellmanager.MatchCellManager
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import match.backend.MatchApiClient

import sponsor.banner.SponsorBannerManager
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * A list page of the match items of one connection type (relevant, requested or connected), loaded
 * page by page from the match backend: persons (SotUserItem) and exhibitors (ExhibitorItem).
 */
class MatchItemsListPageItem @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) :
    ListPageItem<ValueHolder<*>>(pageManager, bannerHandler), CoroutineScope {

    /**
     * The scope is named and owned by this page. coroutineContext exposes it, so every launch in
     * this class runs in it and close can cancel them all together.
     */
    private val scope = createScope("MatchItemsList")
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * While this is null, fetchNextPage returns at once without a request or a callback, so it has
     * to be set before the first load.
     */
    var matchConnectionType: MatchApiClient.MatchItemType? = null
    var isAddressBookEnabled = false

    /** Set through FieldInjector. */
    lateinit var contextProvider: ScreenHost
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory

    /** The next page to load; 0 until the first page arrived. */
    private var nextPage = 0
    /**
     * Taken from each page's hasMore. Once it is false, fetchNextPage stops requesting until
     * fetchData sets it back to true.
     */
    private var hasMore = true
    /**
     * Kept so fetchData can cancel the running load and fetchNextPage can refuse to start a second
     * one while this one is active.
     */
    private var loadJob: Job? = null

    private lateinit var personStore: PersonListData
    private lateinit var exhibitorStore: ExhibitorRepository
    private lateinit var matchCellManager: MatchCellManager
    private lateinit var exhibitorCellManager: ExhibitorCellManager
    /**
     * Becomes true only after init found an activity and built the stores. close checks it before
     * touching the lateinit stores.
     */
    private var initialized = false

    /**
     * The tracking values are worked out once per instance and returned unchanged by the getters
     * below.
     */
    private val trackingSection = AnalyticsTracker.ScreenName.MATCHMAKING.toString()
    private val trackingTab = AnalyticsTracker.ScreenType.LIST.toString()
    private val trackingPageId = AnalyticsTracker.ContentType.NETWORKING.toString()
    private val trackingInfo = TrackingParams()

    override fun init() {
        // Without a current activity, init returns early and leaves the stores, the cell managers
        // and initialized unset.
        val activity = getCurrentActivity() ?: return
        personStore = PersonListData.builder().realm(activity.realm).build()
        // The exhibitor store reads from both the activity's realm and its secondary realm. The
        // person store uses only the first.
        exhibitorStore = ExhibitorRepository.builder().realm(activity.realm).secondaryRealm(activity.secondaryRealm).build()
        matchCellManager = MatchCellManager(pageManager, personStore)
        exhibitorCellManager = ExhibitorCellManager(pageManager, exhibitorStore)
        initialized = true
    }

    /**
     * There is no data source; the items come from the match backend.
     */
    override fun getDataSource(): Nothing? = null

    override fun fetchData(callback: DataCallback<ValueHolder<*>>?, query: String?) {
        // Cancelling puts the old job into the cancelling state, so it is no longer active. The
        // isActive check in fetchNextPage then lets the new query start at once. The old load's
        // CancellationException is rethrown, so it never reaches the callback.
        loadJob?.cancel()
        nextPage = 0
        hasMore = true
        fetchNextPage(callback, query)
    }

    override fun fetchNextPage(callback: DataCallback<ValueHolder<*>>?, query: String?) {
        // Without a connection type nothing loads, and the callback is never called.
        val type = matchConnectionType ?: return
        // Nothing is requested once the backend reported the last page.
        if (!hasMore) return
        // A call made while a load is running is dropped, not queued. For example, two quick
        // scroll events ask for page 1 only once.
        if (loadJob?.isActive == true) return
        loadJob = launch {
            val page = try {
                BackendHelper.fetchMatchItems(type, nextPage, PAGE_SIZE, query)
            } catch (e: Exception) {
                // Cancellation is passed on so the coroutine ends quietly. Any other failure is
                // reported as an empty list, and nextPage and hasMore keep their values, so a
                // later call asks for the same page again.
                if (e is CancellationException) throw e
                callback?.onDataLoaded(mutableListOf())
                return@launch
            }
            // Example: the first page arrives with hasMore true, nextPage goes from 0 to 1, and
            // the next call asks for page 1. After a page reports hasMore false, later calls stop
            // at the hasMore check.
            hasMore = page.hasMore
            nextPage++
            callback?.onDataLoaded(page.matchItems.toMutableList())
        }
    }

    /**
     * Reports the person as viewed to the backend; the unviewed marker goes away on the next load.
     */
    fun markProfileViewed(personId: String) {
        // Runs in the page's scope, so close cancels the report if it has not finished. The loaded
        // list is not changed here.
        launch { BackendHelper.markProfileViewed(personId) }
    }

    override fun getTrackingPageId() = trackingPageId
    override fun getTrackingSection() = trackingSection
    override fun getTrackingTab() = trackingTab
    override fun getTrackingInfo() = trackingInfo

    override fun getLayoutResForClass(itemClass: Class<out ValueHolder<*>>) = when {
        // isAssignableFrom also matches subclasses of ExhibitorItem. Every other class,
        // SotUserItem included, gets the match cell layout.
        ExhibitorItem::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager.layoutId
        else -> matchCellManager.layoutId
    }

    override fun bindCell(view: View, entity: ValueHolder<*>) {
        // Persons pass the holder of their value and exhibitors pass the value itself. Any other
        // item type is left unbound.
        when (entity) {
            is SotUserItem -> matchCellManager.bind(view, entity.value.getHolder())
            is ExhibitorItem -> exhibitorCellManager.bind(view, entity.value)
        }
    }

    override fun populateState(listInfo: ItemCounter) {
        // Counts the loaded data as one flat list with no section headers.
        ListUtils.buildSections(listInfo, data, null, ListUtils.SectionMode.NO_SECTIONS)
    }

    /**
     * Returns the id that the cell manager's addActions gives. Item types other than these two get
     * 0.
     */
    override fun getItemIdRes(options: RecyclerOptions, entity: ValueHolder<*>): Int = when (entity) {
        is SotUserItem -> matchCellManager.addActions(options, entity.value.getHolder())
        is ExhibitorItem -> exhibitorCellManager.addActions(options, entity.value)
        else -> 0
    }

    override fun setItemListener(position: Int, entity: ValueHolder<*>, callback: ItemCallback) {
        // Same dispatch as bindCell. Other item types get no listener.
        when (entity) {
            is SotUserItem -> matchCellManager.performAction(position, entity.value.getHolder(), callback)
            is ExhibitorItem -> exhibitorCellManager.performAction(position, entity.value, callback)
        }
    }

    override fun onItemClick(view: View, item: ValueHolder<*>) {
        when (item) {
            is SotUserItem -> matchCellManager.onItemClick(view, item.value.getHolder())
            is ExhibitorItem -> exhibitorCellManager.onItemClick(view, item.value)
        }
    }

    override fun close() {
        // The stores exist only if init completed, so they are closed only in that case.
        if (initialized) {
            personStore.close()
            exhibitorStore.close()
        }
        // Cancels this page's coroutines, which ends a running page load and any pending
        // profile-view report.
        cancel()
    }

    private companion object {
        /**
         * The number of items asked for in every page request.
         */
        const val PAGE_SIZE = 25
    }
}
