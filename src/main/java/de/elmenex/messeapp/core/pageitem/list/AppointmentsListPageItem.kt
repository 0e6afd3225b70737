/*
 * Shows appointments as a flat list. fetchData runs on this item's coroutine scope: it takes items
 * from the cache data source, keeps those whose start day matches one of the selected dates,
 * applies a case-insensitive title query and passes the result to the callback. One
 * EventCellManager supplies the layout, binds cells and handles clicks, and setSelectionMode
 * switches its time display. close stops that manager and then cancels the scope, which also
 * cancels any fetch still running. Tracking returns fixed enum names and one shared TrackingParams
 * instance.
 */
package de.elmenex.messeapp.core.pageitem.list

import android.view.View
import actions.AppComponent
import app.coroutines.createScope
import app.extensions.startOfDay
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.sections.AppointmentItem
import de.elmenex.messeapp.core.list.cellmanager.EventCellManager
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sponsor.banner.SponsorBannerManager

class AppointmentsListPageItem @Inject constructor(pageManager: AppComponent,  bannerHandler: SponsorBannerManager) : ListPageItem<AppointmentItem>(pageManager, bannerHandler), CoroutineScope {
    override fun getIdResources(): Set<Int> = setOf(ResourceIds2.appointmentsListId)
    /**
     * Every coroutine started by launch in fetchData runs in this scope, so cancelling it in close
     * ends them all.
     */
    private val scope = createScope ("AppointmentsList")
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    override fun init() {

    }

    /**
     * Holds the full unfiltered list after the first load; fetchData never narrows it, so each
     * later fetch filters from the complete set.
     */
    var entities : List<AppointmentItem> = listOf()
    /**
     * Each date is compared with startOfDay of an item's start time, so a date only matches if it
     * is in that same day-start form; null or empty turns the day filter off.
     */
    var dates : Array<Date>? = null

    override fun getDataSource() : Nothing? = null
    override var title: String?
        get() = AppUtils.getResourceString (ResourceIds.appointmentsListTitle)
        set(value) { super.title = value }

    override fun fetchData(callback: ListPageItem.DataCallback<AppointmentItem>?, query: String?) {
        launch {
            // Loads from the cache only while entities is empty; once set, later fetches filter
            // the same full list again instead of reloading.
            val list = if (entities.isEmpty()) {AppGlobals.cache.listDataSource.loadItems().also { entities = it } } else {entities}

            // Keep only entries starting on one of the selected days
            val filtered = if (dates?.isNotEmpty () == true) {
                // An item is kept if any selected date matches. With dates [A, B] and an item
                // whose startOfDay equals B, the check fails for A and succeeds for B, so the item
                // is kept.
                list.filter { ent ->
                    var result = false
                    dates?.forEach {
                        // Once result is true it stays true for the remaining dates; the loop does
                        // not stop early.
                        if (result || ent.startTime.startOfDay() == it) {
                            result = true
                        }
                    }
                    return@filter result
                }
            } else {
                list
            }
            // The query match ignores case and only narrows what the callback receives; entities
            // keeps the full list, and a null query passes everything through.
            callback?.onDataLoaded(if (query != null) {filtered.filter {it.title.contains(query, true)}} else {filtered})
        }

    }

    private val calendarTrackingName = AnalyticsTracker.ScreenName.CALENDAR_ENTRY_LIST.toString()
    private val listTrackingName = AnalyticsTracker.ScreenType.LIST.toString()
    override fun getTrackingPageId() = itemTrackingName
    override fun getTrackingSection() = calendarTrackingName
    override fun getTrackingTab() = listTrackingName



    private val itemTrackingName = AnalyticsTracker.ContentType.CALENDAR_ENTRY.toString()
    private val tracking = TrackingParams()
    override fun getTrackingInfo() = tracking


    private val cellManager = EventCellManager ()
    override fun getLayoutResForClass(itemClass: Class<out AppointmentItem>) = cellManager.getLayoutId()
    override fun bindCell(view: View, entity: AppointmentItem)= cellManager.bind (view, entity)

    override fun populateState(listInfo: ItemCounter) {
        // Builds the list state from the inherited data with no sections, so items appear in the
        // order fetchData delivered them.
        ListUtils.buildSections(listInfo, data, null, ListUtils.SectionMode.NO_SECTIONS)
    }

    /**
     * Every entity gets the same item id resource, 0.
     */
    override fun getItemIdRes(options: RecyclerOptions, entity : AppointmentItem) = 0
    override fun setItemListener(position: Int, entity: AppointmentItem, callback: ItemCallback) {
    }

    override fun onItemClick(view: View, item: AppointmentItem) {
        cellManager.onItemClick(view, item)
    }

    /**
     * The cell manager is stopped before the coroutine scope is cancelled.
     */
    override fun close() {
        cellManager.stop()
        cancel()
    }

    /**
     * When true, the cell manager's showTimes flag is set, so cells bound after this call show
     * times.
     */
    fun setSelectionMode(isSelectionMode : Boolean) {
        cellManager.showTimes = isSelectionMode
    }
}
