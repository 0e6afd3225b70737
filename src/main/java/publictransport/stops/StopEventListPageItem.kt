/*
 * Loads the stop events for a transit stop into a list page, and passes cell binding and clicks on
 * to one cell manager. fetchData looks up the stop for the first entry of stopIds, builds a
 * RangeFilter from offset and limit, and asks the transport API for connections on date. Every
 * outcome, including no stops, an unknown stop or an exception, hands a list to the callback
 * through postToMainThread. stopIds, date, offset and limit are assigned from outside, by
 * StopEventListPageItemBuilder, before data is fetched.
 */
package publictransport.stops

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import actions.AppComponent
import app.listengine.state.ItemCounter
import app.res.AppGlobals
import app.res.ResourceIdsPrimary
import app.res.TopicManager
import app.transport.RangeFilter
import de.elmenex.messeapp.core.list.cellmanager.PublicTransportCellManager
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.publictransport.model.StopEvent
import sponsor.banner.SponsorBannerManager
import de.elmenex.messeapp.core.tools.MainThreadTask
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import java.util.Date
import javax.inject.Inject

class StopEventListPageItem  @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager, private val topicManager: TopicManager):
    ListPageItem<StopEvent>(
        pageManager,
        bannerHandler
    ) {

    /**
     * Populate basics for list.
     *
     * @param listInfo list state
     */
    override fun populateState(listInfo: ItemCounter) {
        // all loaded data are displayed at the same time
        listInfo.baseCount = getData().size
    }

    /**
     * Lower bound for the RangeFilter in fetchData; null is passed on unchanged to setLowerBound.
     */
    var offset: Int? = null

    /**
     * Upper bound for the RangeFilter in fetchData; null is passed on unchanged to setUpperBound.
     */
    var limit: Int? = null

    override fun fetchData(callback: ListPageItem.DataCallback<StopEvent>?, searchText: String?) {
        MainThreadTask {
            val transportApi = AppGlobals.getCache().getTransportApi()

            if (stopIds.isEmpty()) {
                // no stops given: return an empty list to the list adapter
                postToMainThread(callback, emptyList<StopEvent>())
                return@MainThreadTask
            }

            try {
                // Only the first ID is looked up; any further entries in stopIds are not used
                // here.
                val stop = transportApi.findStop(stopIds[0])

                // An unknown stop gives an empty list rather than an error.
                if (stop == null) {
                    postToMainThread(callback, emptyList<StopEvent>())
                    return@MainThreadTask
                }

                val filter = RangeFilter()
                filter.setLowerBound(offset)
                filter.setUpperBound(limit)
                // date is lateinit, so it must be assigned before this runs; if it is not, reading
                // it throws UninitializedPropertyAccessException, which the catch below turns into
                // an empty list.
                val data =
                    transportApi.findConnections(stop, date, filter)
                postToMainThread(callback, data)
            }
            catch (ex: Exception) {
                // Any failure in the lookup or the fetch is logged and reported as an empty list,
                // so the callback still receives a result.
                Log.e("StopEventListPageItem", "error during api fetch", ex)
                postToMainThread(callback, emptyList<StopEvent>())
            }
        }
    }

    /**
     * Posts the delivery to the main Looper, so onDataLoaded runs on the UI thread whichever
     * thread calls this; with a null callback the data is dropped.
     */
    private fun postToMainThread(
        callback: ListPageItem.DataCallback<StopEvent>?,
        data: List<StopEvent>
    ) {
        Handler(Looper.getMainLooper()).post(Runnable {
            if (callback != null) {
                callback.onDataLoaded(data)
            }
        })
    }

    override fun getDataSource(): Nothing? {
        // not required as we are overriding loadData
        return null
    }

    /**
     * Every item uses the same cell layout, whatever the concrete StopEvent subclass is.
     */
    override fun getLayoutResForClass(c: Class<out StopEvent>): Int {
        return ResourceIdsPrimary.stopEventCellLayout
    }

    /**
     * All cell binding and item clicks on this page go through this one instance.
     */
    private val cellManager = PublicTransportCellManager()
    private val trackingInfo: TrackingParams = TrackingParams()

    /**
     * Tracking strings are computed once from the tracker enums and returned by the tracking
     * getters below.
     */
    private val stopEventsTrackingTag: String = AnalyticsTracker.ScreenName.STOP_EVENTS.toString()
    private val listTrackingTag: String = AnalyticsTracker.ScreenType.LIST.toString()
    private val eventTrackingTag: String = AnalyticsTracker.ContentType.EVENT.toString()

    override fun init() {
        // no data source. Data loaded using loadData()
    }

    override fun close() {
        // no data source. Data loaded using loadData()
    }

    override fun getTrackingPageId(): String {
        return eventTrackingTag
    }

    override fun getTrackingSection(): String {
        return stopEventsTrackingTag
    }

    override fun getTrackingTab(): String {
        return listTrackingTag
    }

    override fun getTrackingInfo(): TrackingParams {
        return trackingInfo
    }

    override fun bindCell(view: View, data: StopEvent) {
        cellManager.bind(view, data)
    }

    override fun onItemClick(view: View, item: StopEvent) {
        cellManager.onItemClick(view, item)
    }

    override fun isMultiSelect(): Boolean {
        return false
    }

    lateinit var date: Date

    /**
     * Empty by default; in that case fetchData returns an empty list without calling the transport
     * API.
     */
    var stopIds: Array<String> = arrayOf()

    private companion object

}
