/*
 * Describes the schedule filter page for the page framework: which fragment to create, which
 * activity hosts it, and what tracking values to report. The tracking values are fixed when the
 * screen is constructed and are returned unchanged by the getters.
 */
package schedulefilter

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class ScheduleFilterScreen @Inject constructor() : PageItem() {
	private var activityClass: Class<out BaseActivity>? = HomeAsUpActivity_::class.java
	private val screenName: String = AnalyticsTracker.ScreenName.CALENDAR_ENTRY_LIST_FILTER.toString()
	private val trackingCategory: String = AnalyticsTracker.ScreenType.BASIC.toString()
	private val trackingAction: String = AnalyticsTracker.ContentType.BASIC.toString()
	/**
	 * One TrackingParams instance is created per screen and returned on every getTrackingInfo
	 * call.
	 */
	private val trackingParams = TrackingParams()

	override fun createFragment(): Fragment {
		return ScheduleFilterFragment()
	}

	override fun getActivityClass(): Class<out BaseActivity>? {
		return activityClass
	}

	override fun getTrackingInfo(): TrackingParams {
		return trackingParams
	}

	/**
	 * The getter names do not match what they return: the page id is the content type, the tab is
	 * the screen type, and the section is the screen name.
	 */
	override fun getTrackingPageId(): String {
		return trackingAction
	}

	override fun getTrackingTab(): String {
		return trackingCategory
	}

	override fun getTrackingSection(): String {
		return screenName
	}
}
