/*
 * Describes the schedule screen as a page item, giving the fragment it shows, the activity that
 * hosts it, and the analytics names and parameters reported for it. The injectable no-argument
 * constructor lets a Provider build new instances.
 */
package schedule

import androidx.fragment.app.Fragment
import actions.PageItem
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class SchedulePage @Inject constructor() : PageItem() {
    /**
     * Each call builds a new fragment, so pages never share fragment instances.
     */
    override fun createFragment(): Fragment = ScheduleFragment.newInstance()
    override fun getActivityClass(): Class<out BaseActivity>? = detailActivity
    override fun getTrackingPageId(): String = entryTrackingName
    override fun getTrackingSection(): String = entryListTrackingName
    override fun getTrackingTab(): String = listTrackingName
    override fun getTrackingInfo(): TrackingParams = trackingParams

    /**
     * These initializers run during construction, before any override above can be called, so the
     * getters never see unset values.
     */
    private var detailActivity: Class<out BaseActivity>? = HomeAsUpActivity_::class.java
    private val entryListTrackingName = AnalyticsTracker.ScreenName.CALENDAR_ENTRY_LIST.toString()
    private val listTrackingName = AnalyticsTracker.ScreenType.LIST.toString()
    private val entryTrackingName = AnalyticsTracker.ContentType.CALENDAR_ENTRY.toString()
    private val trackingParams = TrackingParams()
}
