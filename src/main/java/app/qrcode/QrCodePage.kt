/*
 * Page item for QR code scanning, created by injection; it reports fixed tracking values and
 * builds the scanner fragment when asked.
 */
package app.qrcode

import actions.PageItem
import androidx.fragment.app.Fragment
import app.qrcode2.QrCodeScannerFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class QrCodePage
@Inject
constructor(

) : PageItem() {
    // The Nothing? return type means this can only ever return null.
    override fun getTrackingSection(): Nothing? = null
    override fun getTrackingTab(): String = AnalyticsTracker.ScreenType.TABS.toString()
    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.BASIC.toString()
    // Created once per page, so getTrackingInfo returns the same object on every call.
    private val trackingInfoValue = TrackingParams()
    override fun getTrackingInfo() = trackingInfoValue
    override fun createFragment(): Fragment {
        // A new fragment is created on each call.
        return QrCodeScannerFragment()
    }
}
