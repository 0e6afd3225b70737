/*
 * Defines a page with no dependencies that shows a MatchFragment and reports fixed QR-scanner
 * tracking values.
 */
package app.match.pageitems

import androidx.fragment.app.Fragment
import actions.PageItem
import de.elmenex.messeapp.core.fragments.match.MatchFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class QrScannerPageItem @Inject constructor(
) : PageItem() {
    private val trackingScreen = AnalyticsTracker.ScreenName.QR_SCANNER.toString()
    private val trackingAction = AnalyticsTracker.ScreenType.BASIC.toString()
    private val trackingSection = AnalyticsTracker.ContentType.QR_SCANNER.toString()
    private val trackingParams = TrackingParams()

    /**
     * Each call builds a new fragment without setting any arguments.
     */
    override fun createFragment(): Fragment {
        return MatchFragment.newBuilder().build()
    }

    /**
     * The page id reports the content type and the section reports the screen name, the same
     * pairing the other page items use.
     */
    override fun getTrackingPageId() = trackingSection

    override fun getTrackingSection() = trackingScreen

    override fun getTrackingTab() = trackingAction

    override fun getTrackingInfo() = trackingParams
}
