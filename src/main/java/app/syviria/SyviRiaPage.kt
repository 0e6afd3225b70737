/*
 * Describes one unlock-method page that reports fixed tracking values and opens in
 * HomeAsUpActivity_. Its fragment is built with the id given to setSyviRiaId. SyviRiaPageBuilder
 * sets that id on each page it takes from its provider, so the id is in place once the builder
 * returns the page.
 */
package app.syviria

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import syviria.SyviRiaUnlockMethodFragmentBuilder

/**
 * Tracking values and activity are fixed for every instance; only syviRiaId varies per page.
 */
class SyviRiaPage @Inject constructor() : PageItem() {

    private val trackingGroup = AnalyticsTracker.ScreenName.TICKET_GUARD.toString()
    private val trackingLevel = AnalyticsTracker.ScreenType.BASIC.toString()
    private val trackingTarget = AnalyticsTracker.ContentType.TICKET.toString()
    /**
     * One TrackingParams instance is created per page and returned by every getTrackingInfo call.
     */
    private val trackingEvent = TrackingParams()


    private var activityClass4: Class<out BaseActivity>? = HomeAsUpActivity_::class.java

    private var syviRiaId: String? = null

    /**
     * Called by SyviRiaPageBuilder.getValue. A later call replaces the id used by any
     * createFragment call that follows it.
     */
    fun setSyviRiaId(guardId: String?) {
        this.syviRiaId = guardId
    }

    override fun getTrackingSection() = trackingGroup


    override fun getTrackingTab() = trackingLevel

    override fun getTrackingPageId() = trackingTarget

    override fun getTrackingInfo() = trackingEvent

    override fun getActivityClass(): Class<out BaseActivity>? = activityClass4

    override fun createFragment(): Fragment {
        // syviRiaId stays null unless setSyviRiaId was called first; it is passed on as
        // is.
        return SyviRiaUnlockMethodFragmentBuilder.builder().withSyviRiaId(syviRiaId).build()
    }
}
