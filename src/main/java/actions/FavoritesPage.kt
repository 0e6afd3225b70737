/*
 * Describes the favorites tab as a page item, producing a favorites fragment through its builder
 * and reporting fixed analytics identifiers taken from the tracker's enums.
 */
package actions

import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.fragments.FavoritesViewBoundFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class FavoritesPage @Inject constructor() : PageItem() {

    private val trackingTabsName = AnalyticsTracker.ScreenName.FAVORITES_TABS.toString()
    private val trackingSectionName = AnalyticsTracker.ScreenType.TABS.toString()
    private val trackingEntryName = AnalyticsTracker.ContentType.FAVORITES.toString()
    /**
     * One TrackingParams object per page, created empty and returned unchanged by every
     * getTrackingInfo call.
     */
    private val trackingContext = TrackingParams()

    /**
     * Builds a new fragment on each call.
     */
    override fun createFragment(): Fragment =
        FavoritesViewBoundFragment.builder().build()

    override fun getTrackingPageId(): String =
        trackingEntryName

    override fun getTrackingSection(): String =
        trackingTabsName

    override fun getTrackingTab(): String =
        trackingSectionName

    override fun getTrackingInfo(): TrackingParams =
        trackingContext
}
