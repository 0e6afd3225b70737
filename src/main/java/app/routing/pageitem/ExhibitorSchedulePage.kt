/*
 * Shows a list of exhibitors grouped into one section per event date that has matches, plus extra
 * rows for date options, an empty-state message and a settings button. fetchData orders the dates
 * with buildDates and runs one Realm exhibitor query per date, optionally limited to the chosen
 * halls. It records each non-empty section's label and count in an ItemCounter and merges the
 * async results. fillSections then flattens them, adds the extra rows and hands the list to the
 * callback. init must run first, since it creates the repository and list provider that fetchData,
 * getDataSource and the exhibitor cell manager depend on.
 */
package app.routing.pageitem

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.view.View
import android.widget.TextView
import actions.AppComponent
import events.Event
import eventdate.EventDate
import banner.BannerPlace
import util.CategoryUtils
import model.EntityKind
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import events.ScheduledStatusChangedEvent
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import organization.FilterKey
import io.realm.RealmModel
import io.realm.RealmResults
import app.layout.PaddingHolder
import listing.ExhibitorListProvider
import app.listengine.state.DataSource
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.listutil.MergedRealmList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import realmutil.RealmQueryHelper
import app.res.AppGlobals
import de.elmenex.di.R
import sponsor.banner.SponsorBannerManager
import app.model.values.TextValue
import java.util.Date
import javax.inject.Inject

class ExhibitorSchedulePage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) : ListPageItem<Any> (pageManager, bannerHandler){
    init {
        showToolbar = true
    }

    /**
     * Only TIME_AWARE changes the order in buildDates; CHRONOLOGICAL, like an unset order, keeps
     * the dates as supplied.
     */
    enum class SortOrder {
        CHRONOLOGICAL,
        TIME_AWARE
    }

    /**
     * Created in init over exhibitorsData(), so it reads whatever exhibitor list fillSections
     * stored last; returned by getDataSource.
     */
    private lateinit var exhibitorListDataDelegate: ExhibitorListProvider<Exhibitor, ExhibitorRepository, ExhibitorRepository.Builder>
    private lateinit var exhibitorPersistenceHelper: ExhibitorRepository
    private lateinit var exhibitorCellManager: ExhibitorCellManager
    private lateinit var eventCellManager: EventCellBinder
    private lateinit var eventDateCellManager: EventDateCellManager
    /**
     * Section labels and counts from the last fillSections run; populateState and applyLabelStyle
     * read it and fail with an uninitialized-property error before the first load.
     */
    private lateinit var listInfo: ItemCounter

    /**
     * When set, replaces the current topic's dates as the base list in buildDates.
     */
    private var selectedDates: Array<Date>? = null
    private var scheduleSortOrder: SortOrder? = null
    /**
     * Day moved to the front of the section order when it appears among the dates.
     */
    private var selectedDate: Date? = null
    /**
     * Hall ids used to narrow each date query; null or empty means no hall filter.
     */
    private var hallIds: Array<String>? = null
    private var exhibitors: List<Exhibitor>? = null
    /**
     * Set when a schedule status change arrives and cleared at the start of fetchData, so
     * onPageActivate posts the refresh again only if no reload has happened since.
     */
    private var scheduleChanged = false;

    /**
     * Common prefix for the three banner paths built below.
     */
    private fun scheduleListKey(): String {
        return "schedule_list"
    }

    /**
     * Each row class maps to one layout: cell managers supply layouts for real entities, fixed
     * resources cover the extra rows, and any other class throws.
     */
    override fun getLayoutResForClass(itemClass: Class<out Any>): Int {
        return when {
            Exhibitor::class.java.isAssignableFrom(itemClass) -> exhibitorCellManager.getLayoutId()
            Event::class.java.isAssignableFrom(itemClass) -> eventCellManager.layoutId
            EventDate::class.java.isAssignableFrom(itemClass) -> eventDateCellManager.getLayoutId()
            ExhibitorRoutingListPage.NoRouteItem::class.java.isAssignableFrom(itemClass) -> R.layout.list_item_message
            DateOptions::class.java.isAssignableFrom(itemClass) -> R.layout.list_item_radio
            GatePickerStability::class.java.isAssignableFrom(itemClass) -> R.layout.list_item_button
            AppStrings::class.java.isAssignableFrom(itemClass) -> R.layout.list_item_bold
            else -> throw IllegalArgumentException("unsupported item class: $itemClass")
        }
    }

    /**
     * The path is filled in only when unset, so a path assigned elsewhere is kept.
     */
    override fun getSponsorBannerPlace(): BannerPlace? {
        if(sponsorPath == null) {
            sponsorPath = scheduleListKey() + "_SponsorTabBar"
        }
        return super.getSponsorBannerPlace()
    }

    override fun populateState(listInfo: ItemCounter) {
        // Gives the caller its own copy of the entry list, so changing it leaves this page's
        // counter untouched.
        listInfo.entries = ArrayList(this.listInfo.entries);
    }

    override fun getItemIdRes(options: RecyclerOptions, entity: Any): Int {
        when (entity) {
            is Exhibitor -> {
                // Exhibitor rows also get their cell actions registered on the options; every
                // entity gets the same item id.
                exhibitorCellManager.addActions(options, entity)
                return R.id.generic_listview_item
            }
        }

        return R.id.generic_listview_item
    }

    /**
     * Runs when the merged async results arrive. sectionDates holds only dates that produced
     * results, in the same order as listInfo.entries, so index i pairs each section with its date.
     */
    private fun fillSections(listInfo: ItemCounter, callback: ListPageItem.DataCallback<Any>?, sectionDates: List<Date>, e: MergedRealmList) {
        // Realm rows are copied into a mutable list so the extra rows can be inserted.
        val list: MutableList<Any> = e.map { it as Any }.toMutableList()

        // No section had results: show the no-route message and an all-days option, counted as one
        // entry of two rows.
        if (listInfo.entries.size <= 0) {
            list.add(ExhibitorRoutingListPage.NoRouteItem())
            list.add(DateOptions())
            listInfo.addItem(AppUtils.resString(R.string.strNoInfoMsg), 2)
        } else {
            // put a date header in front of each section and count it in
            var i = 0
            var k = 0;
            // k is the insert point. With sections of 3 and 2 exhibitors, the first DateOptions
            // goes to index 3 and the second to 3+1+2=6, right after each section's rows. Each
            // section count grows by one for its added row, and k steps past it.
            for (section in listInfo.entries) {
                val date = sectionDates[i]
                k += section.count
                list.add(k, DateOptions(date))
                section.count++
                i++
                k++;
            }
        }

        // The settings button and bold row end every list, counted together as one entry of two
        // rows.
        list.add(GatePickerStability())
        list.add(AppStrings())

        listInfo.addItem(AppUtils.resString(R.string.strLayoutTextEmpty), 2)

        // Stored only now, after all counts are adjusted, so populateState copies the final
        // figures.
        this.listInfo = listInfo

        callback?.onDataLoaded(list)
        // The exhibitor cache behind exhibitorsData() is refreshed after the callback has received
        // the new list.
        exhibitors = getData().filterIsInstance<Exhibitor>()
    }

    private fun buildDates(): MutableList<Date> {
        // Explicitly selected dates win; otherwise the current topic's dates are used.
        var list = selectedDates?.toMutableList() ?: AppGlobals.getCache().topicManager.requireCurrent().dates.toMutableList()

        if (scheduleSortOrder == SortOrder.TIME_AWARE) {
            val date = DateFormatter.now()

            // Rotation happens only while the last date is not yet past, and a non-empty list is
            // expected here. With dates 1, 2, 3 and now between 1 and 2, the result is 2, 3, 1;
            // the loop ends because the last date is at least now.
            if (list[list.size - 1] >= date) {
                // now is within event time period
                while (list[0] < date) {
                    list.add(list.removeAt(0))
                }
            }
        }

        // do we have a selected day?
        selectedDate?.let { sd ->
            if (list.contains(sd)) {
                // A selected day found in the list moves to the front, ahead of any time-aware
                // order; Date equality compares the instant.
                list.remove(sd)
                list.add(0, sd)
            }
        }

        return list
    }

    private fun exhibitorsData(): List<Exhibitor> {
        // Empty until the first fillSections run.
        return this.exhibitors ?: emptyList()
    }

    private fun postListChanged() {
        // Posts this fragment's tag as the refresh signal; removeSchedule, onPageActivate and the
        // schedule event post the same value.
        EventBus.getDefault().post(TextValue(fragmentTag))
    }

    /**
     * Extra rows get no style; real entities use their cell manager's style, and unknown classes
     * fall back to a fresh default.
     */
    override fun getCellFactory(itemClass: Class<out Any>): PaddingHolder? {
        when {
            Exhibitor::class.java.isAssignableFrom(itemClass) -> {
                return exhibitorCellManager.getStyle()
            }
            Event::class.java.isAssignableFrom(itemClass) -> {
                return eventCellManager.style
            }
            EventDate::class.java.isAssignableFrom(itemClass) -> {
                return eventDateCellManager.getStyle()
            }
            ExhibitorRoutingListPage.NoRouteItem::class.java.isAssignableFrom(itemClass) -> {
                return null
            }
            DateOptions::class.java.isAssignableFrom(itemClass) -> {
                return null
            }
            GatePickerStability::class.java.isAssignableFrom(itemClass) -> {
                return null
            }
            AppStrings::class.java.isAssignableFrom(itemClass) -> {
                return null
            }
        }

        return PaddingHolder.create()
    }

    override fun getDrawableRes(itemClass: Class<out Any>): Int {
        return when {
            // The message and settings rows show no drawable; every other class uses the
            // superclass choice.
            ExhibitorRoutingListPage.NoRouteItem::class.java.isAssignableFrom(itemClass) -> {
                0
            }
            GatePickerStability::class.java.isAssignableFrom(itemClass) -> {
                0
            }
            else -> {
                super.getDrawableRes(itemClass)
            }
        }
    }

    override fun bindCell(view: View, data: Any) {
        when (data) {
            is Exhibitor -> {
                exhibitorCellManager.bind(view, data)
            }
            is Event -> {
                eventCellManager.bind(view, data)
            }
            is EventDate -> {
                eventDateCellManager.bind(view, data)
            }
            is DateOptions -> {
                // A DateOptions without a date is the all-days entry from the empty state.
                val resId = when (data.date) {
                    null -> R.string.tab_single_exhibitors_planning_all_days
                    else -> R.string.tab_single_exhibitors_planning_option
                }

                // Expects the list_item_radio layout, which must contain a check_box view.
                val checkBox = view.findViewById<TextView>(R.id.check_box)
                checkBox.setText(resId)
            }
        }
    }

    override fun isMultiSelect(): Boolean {
        return false
    }

    override fun getDataSource(): ExhibitorListProvider<Exhibitor, ExhibitorRepository, ExhibitorRepository.Builder> {
        return exhibitorListDataDelegate
    }

    override fun getCapabilities(): Set<ListPageItem.Capability> {
        return setOf(ListPageItem.Capability.FAVORITE, ListPageItem.Capability.SCHEDULE, ListPageItem.Capability.VISITED);
    }


    override fun close() {
        // Releases the repository opened in init.
        exhibitorPersistenceHelper.close()
    }

    override fun onItemClick(view: View, item: Any) {
        when (item) {
            is Exhibitor -> {
                exhibitorCellManager.onItemClick(view, item)
            }
            is Event -> {
                eventCellManager.onItemClick(view, item)
            }
            is EventDate -> {
                eventDateCellManager.onItemClick(view, item)
            }
            is GatePickerStability -> {
                // The settings row opens the settings page.
                AppGlobals.getCache().pages().settingsPage().build().open()
            }
            is DateOptions -> {
                // Opens the exhibitor list in planning mode for the option's date as a non-root
                // page; the dateless option takes the no-info message as its title.
                AppGlobals.getCache().pages().exhibitorListPage().withCellModeAndArg(ExhibitorCellManager.CellMode.PLANNING, item.date).withTitle(when (item.date) {
                    null -> AppUtils.resString(R.string.strNoInfoMsg)
                    else -> DateFormatter.formatDate(item.date)
                }).build().displayNonRootOn(HomeAsUpActivity_::class.java)
            }
        }
    }

    fun setSelectedDates(dates: Array<Date>?) {
        selectedDates = dates
    }

    override fun setItemListener(action: Int, entity: Any, callback: ItemCallback) {
        if (action == ExhibitorCellManager.CellMode.PLANNING.ordinal) {
            // created but not handed on; the given callback is used below
            val planningCallback = ItemCallback { postListChanged() }
        }
        // Only exhibitors carry actions, and the given callback goes straight to their cell
        // manager; event and event-date rows ignore the action.
        when(entity)
        {
            is Exhibitor -> {
                exhibitorCellManager.performAction(action, entity, callback)
            }
            is Event -> {
            }
            is EventDate -> {
            }
        }
    }

    override fun getTrackingInfo(): TrackingParams {
        return trackingInfo
    }

    /**
     * Tracking values are built once at construction, and the page id, tab and section getters
     * return them.
     */
    private val routingDestinationName = AnalyticsTracker.ScreenName.ROUTING_DESTINATION_LIST.toString()
    private val trackingListName = AnalyticsTracker.ScreenType.LIST.toString()
    private val trackingRoutingName = AnalyticsTracker.ContentType.ROUTING.toString()
    private val trackingInfo = TrackingParams()


    override fun getTrackingPageId(): String {
        return trackingRoutingName
    }

    override fun getTrackingTab(): String {
        return trackingListName
    }

    override fun getTrackingSection(): String {
        return routingDestinationName
    }

    fun setHallIds(hallIds: Array<String>?) {
        this.hallIds = hallIds
    }

    fun setSortOrder(sortOrder: SortOrder) {
        this.scheduleSortOrder = sortOrder
    }

    fun setSelectedDate(date: Date?) {
        selectedDate = date
    }

    override fun applyLabelStyle(view: View, itemTitle: String?, idx: Int) {
        if (idx == listInfo.entries.size - 1) {
            super.applyLabelStyle(view, itemTitle, idx)
        } else {
            super.applyLabelStyle(view, itemTitle, idx)
        }
    }

    override fun init() {
        // Both the main and the secondary Realm must be present; if either is missing, nothing is
        // created and later use of the lateinit fields fails.
        getCurrentActivity()?.realm?.let { realm ->
            getCurrentActivity()?.secondaryRealm?.let { assocListRealm ->
                exhibitorPersistenceHelper = ExhibitorRepository.builder().realm(realm).secondaryRealm(assocListRealm).build()

                val e = this
                // The lambda calls exhibitorsData() each time, so the provider follows the list
                // fillSections stores rather than a snapshot.
                exhibitorListDataDelegate = ExhibitorListProvider<Exhibitor, ExhibitorRepository, ExhibitorRepository.Builder>(DataSource { e.exhibitorsData() },
                                                                                  Exhibitor::class.java,
                                                                                  ExhibitorRepository.builder(), emptyMap())
                exhibitorCellManager = ExhibitorCellManager(this.pageManager, exhibitorPersistenceHelper)
            }
        }
    }

    override fun removeSchedule(engine: RecyclerListAdapter<Any>?) {
        super.removeSchedule(engine)
        // After the base removal, signals a refresh of this fragment.
        EventBus.getDefault().post(TextValue(fragmentTag));
    }

    override fun getSandwichBannerPlace(): BannerPlace? {
        if(sandwichPath == null) {
            sandwichPath = scheduleListKey() + "_SponsorSandwichBanner"
        }
        return super.getSandwichBannerPlace()
    }

    override fun getSplashBannerPlace(): BannerPlace? {
        if(splashPath == null) {
            splashPath = scheduleListKey() + "_SponsorSplashscreen"
        }
        return super.getSplashBannerPlace()
    }

    override fun getDisplayTitle(): String {
        return AppUtils.resString(R.string.strTabBarAgenda)
    }

    override fun onPageActivate() {
        super.onPageActivate()
        // Posts the refresh again when a schedule change arrived after the last fetch.
        if(scheduleChanged) {
            EventBus.getDefault().post(TextValue(fragmentTag));
        }
    }

    /**
     * Marks the page stale and asks for a refresh at once, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScheduledStatusChangedEvent(event: ScheduledStatusChangedEvent) {
        scheduleChanged = true
        EventBus.getDefault().post(TextValue(fragmentTag));
    }

    override fun fetchData(callback: ListPageItem.DataCallback<Any>?, query: String?) {
        // Cleared first, so a change arriving during this load marks the page stale again.
        scheduleChanged = false;
        val listInfo = ItemCounter()
        listInfo.entries = ArrayList()
        val list = ArrayList<RealmResults<out RealmModel>>()
        // list, dates and the listInfo entries each gain one element per date with results, so a
        // section keeps the same index in all three.
        val sectionDates = buildDates()
        val dates = ArrayList<Date>()
        for (date in sectionDates) {
            // Ids of exhibitors linked to this date, read from the record realm; a date without
            // ids gets no section.
            val keys = CategoryUtils.idsFor(exhibitorPersistenceHelper.recordRealm,
                                       EntityKind.EXHIBITOR, date)

            if (keys.isEmpty()) {
                continue
            }

            val hallField = ListUtils.getGeoFieldName(FilterKey.HALL_IDS)
            val q = exhibitorPersistenceHelper.realm.where(Exhibitor::class.java).let {
                                                       RealmQueryHelper.whereIn(it, "realmId", keys.toTypedArray())
                                                   }
            hallIds?.let { halls ->
                if (halls.isNotEmpty()) {         // don't apply hall filter if none is set
                    RealmQueryHelper.whereIn(q, hallField!!, halls)
                }
            }

            // The count is taken at once, so the section size is known before the async result
            // lands.
            val numResults = q.count().toInt()

            if (numResults > 0) {
                dates.add(date)
                listInfo.addItem(DateFormatter.formatDate(date), numResults)
                // Loaded asynchronously in orderKey order; a non-null result is asserted.
                list.add(q.sort("orderKey").findAllAsync()!!)
            }
        }

        val e = this
        // The results of all per-date queries are merged in section order and passed to
        // fillSections together with the matching dates.
        MergedRealmList(list).setListener { e.fillSections(listInfo, callback, dates, it) }
    }
}
