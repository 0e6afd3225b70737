/*
 * Describes the options page as a page item, giving the tracking identifiers, a new options
 * fragment and the activity class that should host it. Its fields are fixed when the item is
 * created, and each getter only returns them.
 */
package solrarix.options

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.tracking.TrackingParams
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import javax.inject.Inject

class SolraRixScreenConfig @Inject constructor() : PageItem() {

    // ===========================
    // 1. Configuration
    // ===========================

    private var activityClass: Class<out BaseActivity>? = HomeAsUpActivity_::class.java

    // ===========================
    // 2. Tracking
    // ===========================
    private val optionsTrackingName: String = AnalyticsTracker.ScreenName.OPTIONS.toString()
    private val basicTrackingName: String = AnalyticsTracker.ScreenType.BASIC.toString()
    private val solraRixTrackingName: String = AnalyticsTracker.ContentType.GM_SOLRARIX.toString()

    /**
     * The page id comes from the content type, the section from the screen name and the tab from
     * the screen type, so these do not line up by name.
     */
    override fun getTrackingPageId(): String = solraRixTrackingName

    override fun getTrackingSection(): String = optionsTrackingName

    override fun getTrackingTab(): String = basicTrackingName

    /**
     * A single params object is made for each config and returned unchanged by every call.
     */
    private val trackingData = TrackingParams()

    override fun getTrackingInfo(): TrackingParams = trackingData

    // ===========================
    // 3. Fragment
    // ===========================
    override fun createFragment(): Fragment {
        // A new fragment is created on each call, so callers must not expect one shared instance.
        return GMSolraRixOptionsFragment()
    }

    /**
     * This is the host activity, set to HomeAsUpActivity_ when the config is created.
     */
    override fun getActivityClass(): Class<out BaseActivity>? = activityClass
}
