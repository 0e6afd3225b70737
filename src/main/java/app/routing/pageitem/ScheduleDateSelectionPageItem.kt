/*
 * Opens the schedule topic date selection fragment and reports fixed schedule-selection tracking
 * names. On HomeAsUpActivity_ it is shown the base-class way. On any other activity class it is
 * flagged as a fullscreen dialog and shown through ViewUtils. The builder fills
 * targetExhibitorIds, isFullscreen and callback, and runCallback invokes the callback when one is
 * set.
 */
package app.routing.pageitem

import actions.PageItem
import androidx.fragment.app.Fragment
import app.res.AppGlobals
import app.galbeza.GalbeZaSelectionFragmentBuilder
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.tools.ViewUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class ScheduleDateSelectionPageItem @Inject constructor() : PageItem() {
    private var activityClass: Class<out BaseActivity>? = null
    var callback: Runnable? = null
    /**
     * lateinit, so reading it before it is assigned, normally by the builder, throws.
     */
    lateinit var targetExhibitorIds: Collection<String>
    var isFullscreen: Boolean = false

    override fun getTrackingPageId(): String = routingTrackingName
    override fun getTrackingSection(): String = routeTrackingName
    override fun getTrackingTab(): String = basicTrackingName
    override fun getTrackingInfo(): TrackingParams = tracking

    /**
     * The argument only selects the path. The fullscreen path does not use it and relies on the
     * activity currently held in the global cache instead.
     */
    override fun displayOnActivity(activityClass: Class<out BaseActivity>?) {
        if (activityClass == HomeAsUpActivity_::class.java) {
            super.displayOnActivity(activityClass)
        } else {
            // The flag is set before the fragment is built in either branch below.
            pageArguments.putBoolean("isFullscreenDialog", true)
            val activity = AppGlobals.cache.activityHolder.activity
            // A tracked activity that is not a root screen gets its content container id. Having
            // no tracked activity or being on a root screen uses the overload without it.
            if (activity != null && !activity.isRootScreen) {
                ViewUtils.showFragment(
                    buildFragment(), null, activity.contentViewId
                )
            } else {
                ViewUtils.showFragment(
                    buildFragment(), null
                )
            }
        }
    }

    override fun createFragment(): Fragment =
        GalbeZaSelectionFragmentBuilder
            .builder()
            .build()

    override fun getActivityClass(): Class<out BaseActivity>? = activityClass

    /**
     * Does nothing when no callback has been set.
     */
    fun runCallback() {
        callback?.run()
    }

    private val routeTrackingName = AnalyticsTracker.ScreenName.SCHEDULE_TOPIC_DATE_SELECTION.toString()
    private val basicTrackingName = AnalyticsTracker.ScreenType.DETAILS.toString()
    private val routingTrackingName = AnalyticsTracker.ContentType.SCHEDULE_TOPIC_DATE_SELECTION.toString()
    private val tracking: TrackingParams = TrackingParams()
}
