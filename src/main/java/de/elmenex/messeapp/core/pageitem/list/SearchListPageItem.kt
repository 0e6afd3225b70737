/*
 * Global search page. createFragment returns a new GlobalSearchFragment on each call. Tracking
 * reports the global search section, the tabs type and the search content id with one shared
 * TrackingParams instance.
 */
package de.elmenex.messeapp.core.pageitem.list

import actions.AppComponent
import actions.PageItem
import androidx.fragment.app.Fragment
import app.overlay.GlobalSearchFragment
import app.res.AppGlobals
import de.elmenex.messeapp.core.fragments.FragmentNavigator
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class SearchListPageItem @Inject constructor(private val pageManager: AppComponent, private val fragmentManager: FragmentNavigator) : PageItem() {
    private val globalSearchTrackingName = AnalyticsTracker.ScreenName.GLOBAL_SEARCH.toString()
    private val tabsTrackingName = AnalyticsTracker.ScreenType.TABS.toString()
    override fun getTrackingSection() = globalSearchTrackingName
    override fun getTrackingTab() = tabsTrackingName

    private val searchTrackingName = AnalyticsTracker.ContentType.SEARCH.toString()
    private val tracking = TrackingParams()

    override fun createFragment(): Fragment {
        return GlobalSearchFragment()
    }

    override fun getTrackingPageId(): String = searchTrackingName
    override fun getTrackingInfo(): TrackingParams = tracking

    /**
     * Read from the cached global search config when the page item is created;
     * SearchListPageItemBuilder may replace it afterwards.
     */
    var items : List<GlobalSearchPageItem.EntityType> = AppGlobals.cache.globalSearchConfig.allowedEntityTypes
}
