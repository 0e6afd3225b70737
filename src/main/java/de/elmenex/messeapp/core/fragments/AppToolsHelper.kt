/*
 * Builds one tab page per stored EventDate with a non-null date, sorted by date and narrowed by
 * the filters of the current EventDatePageItem, if there is one. loadPageItems reads the realm
 * from the activity held in AppGlobals and also records in todayIndex where today's dates begin.
 * getInitialPageIndex exposes that index through initialTodayIndex. initialTodayIndex is fixed at
 * its first read, so later loads do not move it, and a read before any load yields 0.
 */
package de.elmenex.messeapp.core.fragments

import pager.ViewPagerFragment
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import eventdate.EventDate
import app.listutil.ListUtils
import app.listutil.SortOrder
import org.androidannotations.annotations.EFragment
import app.curated.EventDatePageItem
import actions.PageItem
import actions.PageItemBuilder
import java.text.SimpleDateFormat
import java.util.Locale

@EFragment(resName = "tabbed_viewpager")
open class AppToolsHelper() : LayoutResHiltFragment(3) {
    /**
     * Formats each page's tab title as a short weekday, day and month in the device locale.
     */
    private val dayFormat = SimpleDateFormat("EE dd. MMM", Locale.getDefault())

    /**
     * Written on every loadPageItems call; only its value at the first read of initialTodayIndex
     * is exposed.
     */
    private var todayIndex = 0

    // keeps the index found at the first request
    private val initialTodayIndex by lazy { todayIndex }

    override fun getToolbarTitle() = super.getToolbarTitle()
            ?: AppUtils.resString(R.string.ui_placholders_tools_title)

    override suspend fun loadPageItems(): List<PageItemBuilder<*, out PageItem>> {
        val pages = mutableListOf<PageItemBuilder<*, out PageItem>>()

        val activity = AppGlobals.cache.activityHolder.activity
        // Without an activity or its realm there are no dates to page through, so no tabs are
        // built.
        val realm = activity?.realm ?: return emptyList()

        val query = realm.where(EventDate::class.java)
            .isNotNull("date")
            .sort("date")
        // Null when this fragment has no EventDatePageItem, which leaves the query unfiltered by
        // ListUtils.
        val filters = getPageItem<EventDatePageItem>()?.filters
        ListUtils.applyFilters(query, filters)
        val results = query.findAll()

        val dates = results.map { it.date }

        // Example: dates Mon, Tue, Wed with today Tue give index 1, and if every date is before
        // today indexOfFirst returns -1, which becomes 0.
        val today = DateFormatter.today()
        // index of the first date that is not before today, at least 0
        todayIndex = dates.indexOfFirst { it >= today }.coerceAtLeast(0)

        for (date in dates) {
            // Each page receives its own HashMap copy of the filters (empty when the page item has none).
            val dayPageBuilder = pageManager.eventDatePage().setGroupBy(SortOrder.CHRONOLOGICAL_GROUP_BY_DAY).setFilters(HashMap(filters.orEmpty())).setDates(date).withTitle(dayFormat.format(date))
            pages.add(dayPageBuilder)
        }

        return pages
    }

    override fun getTabLayoutId(): Int {
        return R.id.tabs
    }

    override fun getViewPagerId(): Int {
        return R.id.viewPager
    }

    fun isTabbed(): Boolean {
        return true;
    }

    override fun getInitialPosition(): Int {
        return 0;
    }

    override fun getPageTag(): String {
        return "eventdate"
    }

    /**
     * Tab index to open first, taken from the lazy capture rather than the current todayIndex.
     */
    fun getInitialPageIndex(): Int {
        return initialTodayIndex;
    }

}
