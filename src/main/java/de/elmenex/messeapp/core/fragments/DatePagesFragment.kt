/*
 * Builds one day tab for each distinct calendar day on which an item from the shared
 * listDataSource starts. Each day page receives all loaded items together with its own day. The
 * options menu adds a settings entry that opens the settings page, and any other menu item is
 * passed to the superclass.
 */
package de.elmenex.messeapp.core.fragments

import pager.ViewPagerFragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.startOfDay
import org.androidannotations.annotations.EFragment
import actions.PageItem
import actions.PageItemBuilder
import app.layout.ItemPair.Item
import java.text.SimpleDateFormat
import java.util.Locale

@EFragment(resName = "tabbed_viewpager")
open class DatePagesFragment : ViewPagerFragment(3) {
    /**
     * Built once per fragment from a string resource and returned on every trackingHelper read.
     */
    private val header = Item(AppUtils.resString(R.string.ui_header_days_label))

    override fun getToolbarTitle(): String {
        return AppUtils.resString(R.string.ui_days_tab_title)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            AppGlobals.cache.navigation.settingsPage().build().displayPage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override val trackingHelper: Item
        get() = header

    override suspend fun loadPageItems(): List<PageItemBuilder<*, out PageItem>> {
        val pages = mutableListOf<PageItemBuilder<*, out PageItem>>()

        // Gives tab titles such as a short weekday plus day and month, in the device locale.
        val formatter = SimpleDateFormat("EEE dd. MMM", Locale.getDefault())
        val items = AppGlobals.cache.listDataSource.loadItems()

        // Start times are cut to the start of their day before distinct, so items at 9:00 and
        // 14:00 on the same day yield one tab. Days keep the order in which items first show them.
        var dates = items.map { startOfDay(it.startTime) }.distinct()

        dates.map {
            // The page receives the whole item list, not just that day's items, together with the
            // day it stands for.
            val dateBuilder = pageManager.dayPage().setDays(it).setItems(items).setVisible(false).withTitle(formatter.format(it))
            pages.add(dateBuilder)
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
}
