/*
 * Page item for the networking requests tab. It marks itself as requiring login, creates a
 * MatchRequestListFragment and reports networking tracking values.
 */
package de.elmenex.messeapp.core.fragments.match

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

/**
 * The networking requests tab: the connection requests the user received and sent, shown by
 * MatchRequestListFragment.
 */
class MatchRequestListPage @Inject constructor() : PageItem() {

    /**
     * Runs in the constructor, so the flag is set as soon as the item exists, including when
     * injection creates it.
     */
    init {
        requiresLogin = true
    }

    override fun createFragment(): Fragment = MatchRequestListFragment()

    override fun getTrackingPageId(): String = ContentType.NETWORKING_REQUEST.toString()
    override fun getTrackingSection(): String = ScreenName.NETWORKING.toString()
    override fun getTrackingTab(): String = ScreenType.LIST.toString()
    /**
     * Built during construction and returned by every getTrackingInfo call, so callers share one
     * instance.
     */
    private val trackingData = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingData
}
