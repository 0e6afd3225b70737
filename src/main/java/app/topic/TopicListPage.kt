/*
 * A three-column grid of CalendarEntryObject topics loaded from Realm, filtered by a time frame
 * and searched by title and subtitle. A RealmListProvider created in init serves fetchData,
 * populateState, itemCount and close. fetchData builds a query config whose query function reads
 * timeFilter when the query runs, so setTimeFilter must come before loading. Clicking a topic that
 * has an id opens its TopicConfigPage as a non-root page.
 */
package app.topic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import actions.AppComponent
import app.extensions.showLocalFile
import app.extensions.startOfDay
import app.layout.PaddingHolder
import app.listengine.state.ItemCounter
import app.listutil.NameFieldPair
import app.realm.CalendarEntryObject
import app.realm.TopicDataManager
import app.realm.TopicTimeframe
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import io.realm.RealmQuery
import io.realm.Sort
import java.util.Date
import javax.inject.Inject
import listing.ListQueryConfig
import listing.RealmListProvider
import io.reactivex.functions.Function
import sponsor.banner.SponsorBannerManager

class TopicListPage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) : ListPageItem<CalendarEntryObject>(pageManager, bannerHandler), RecyclerListAdapter.Callbacks {
    override fun getCellFactory(itemClass: Class<out CalendarEntryObject>): PaddingHolder? {
        return null
    }

    override fun bindCell(view: View, data: CalendarEntryObject) {

        // The non-null assertions throw if the topicCell layout lacks any of these three views.
        val iv = view.findViewById<ImageView>(ResourceIds2.topicImage)!!
        val lblTitle = view.findViewById<TextView>(ResourceIds2.topicTitle)!!
        val lblTimePeriod = view.findViewById<TextView>(ResourceIds2.topicTimePeriod)!!

        // No image is assigned when the entry has no primary file.
        data.primaryFile?.let { file ->
            iv.showLocalFile(file)
        }
        lblTitle.text = data.location
        lblTimePeriod.text = data.formatDateRange()
    }

    private lateinit var listDataDelegate: RealmListProvider<CalendarEntryObject, TopicDataManager, TopicDataManager.Builder>
    override fun getLayoutResForClass(itemClass: Class<out CalendarEntryObject>?): Int {
        return ResourceIdsPrimary.topicCell
    }

    override fun getDataSource(): Nothing? {
        return null
    }

    override fun createLayoutManager(context: Context?): GridLayoutManager {
        // Takes the context from the global settings cache instead of the passed one, and lays out
        // three cells per row.
        return GridLayoutManager(AppGlobals.getCache().getSettings().getContext(), 3)
    }

    override fun close() {
        listDataDelegate.close()
    }

    override fun onItemClick(view: View, topicConfig: CalendarEntryObject) {
        // Entries without an id are ignored; otherwise a TopicConfigPage is built with that id and
        // shown in HomeAsUpActivity_.
        topicConfig.id?.let { id ->
            AppGlobals.getCache().getAppComponent().topicConfigPageBuilder().apply { setTopicConfigId(id) }.getValue().displayNonRootOn(HomeAsUpActivity_::class.java)
        }

    }

    fun setTimeFilter(kind: TopicTimeframe) {
        timeFilter = kind
    }

    /**
     * Defaults to FUTURE, so without setTimeFilter only topics starting after now are listed.
     */
    private var timeFilter = TopicTimeframe.FUTURE

    override fun fetchData(callback: DataCallback<CalendarEntryObject>?, searchTerm: String?) {
        // With no current activity the callback receives null and no query runs.
        val currentActivity = getCurrentActivity() ?: run {
            callback?.onDataLoaded(null)
            return
        }

        listDataDelegate.fetchResults({ list -> callback?.onDataLoaded(list) }, ListQueryConfig<CalendarEntryObject>().apply {
            this.searchText = searchTerm
            // Results are sorted by topicStart ascending; searchText and searchFields are handed
            // to the provider for text search.
            sort = NameFieldPair(arrayOf("topicStart"), arrayOf(Sort.ASCENDING))
            queryFunction = Function(::buildQuery)
            searchFields = setOf("title", "subtitle")
        })
    }

    /**
     * PAST keeps topics that ended by the start of today, and FUTURE keeps those starting after
     * now. Any other frame keeps topics that have started and end at or after the start of today.
     * Example: at 14:00, a topic running 09:00 to 17:00 today fails PAST and FUTURE but matches
     * the last branch.
     */
    private fun buildQuery(query: RealmQuery<CalendarEntryObject>): RealmQuery<CalendarEntryObject> {
        return when (timeFilter) {
            TopicTimeframe.PAST -> {
                query.lessThanOrEqualTo("topicEnd", startOfDay(Date()))
            }
            TopicTimeframe.FUTURE -> {
                query.greaterThan("topicStart", Date())
            }
            else -> query.lessThanOrEqualTo("topicStart", Date()).and().greaterThanOrEqualTo("topicEnd", startOfDay(Date()))
        }
    }

    override fun init() {
        // Must run before fetchData, close, populateState or itemCount; until then the lateinit
        // property throws on access.
        listDataDelegate = RealmListProvider(this, CalendarEntryObject::class.java, TopicDataManager.builder())
    }

    override fun getTrackingPageId() = topcicScreen
    override fun getTrackingSection() = topicConfigScreen
    override fun getTrackingTab() = listScreen

    override fun populateState(listInfo: ItemCounter) {
        listDataDelegate.fillDefaultListInfo(listInfo)
    }

    override val itemCount: Int
        get() = listDataDelegate.countResults()

    override fun onPageStart() {
        super.onPageStart()
        setContentBackground(Color.WHITE)
    }

    fun setEmptyTitle(title: String?) {
        emptyTitle = title
    }

    /**
     * Returns null after setEmptyTitle(null).
     */
    override fun getEmptyTitle() = emptyTitle

    /**
     * Defaults to the topic list text resource until setEmptyTitle replaces it.
     */
    private var emptyTitle = AppUtils.resString(ResourceIds.topicListText)

    /**
     * The getter always returns the topic list title resource, so a value assigned through the
     * setter is stored in the superclass but not read back here.
     */
    override var title: String?
        get() = AppUtils.resString(ResourceIds.topicListTitle)
        set(value) { super.title = value }

    private val topicConfigScreen = AnalyticsTracker.ScreenName.TOPIC_CONFIG.toString()
    private val listScreen = AnalyticsTracker.ScreenType.LIST.toString()
    private val topcicScreen = AnalyticsTracker.ContentType.TOPIC_CONFIG.toString()
    /**
     * One empty TrackingParams is created per page and returned on every call.
     */
    private val tracker = TrackingParams()
    override fun getTrackingInfo(): TrackingParams {
        return tracker
    }


}
