/*
 * Describes a video page: it holds the video URL and an optional access record, and reports fixed
 * tracking values. It creates a VideoFragment, names FullscreenActivity_ as the activity to host
 * it, and requires a login.
 */
package app.video

import actions.PageItem
import app.coroutines.createScope
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.FullscreenActivity_
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.access.EventDateAccess
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

class VideoPageItem @Inject constructor() : PageItem(), CoroutineScope by createScope("VideoPageItem") {

    /**
     * Assigned by VideoPageItemBuilder. It must be set before getTrackingSection is first called,
     * because section reads it lazily.
     */
    lateinit var videoUrl: String

    /**
     * Passed to the view model as currentAccess; null when the item was built without an event
     * date.
     */
    var drmLicense: EventDateAccess? = null

    private val section: String by lazy { videoUrl }
    private val mediaType = ScreenType.MEDIA.toString()
    private val pageType = ContentType.VIDEO.toString()
    private val trackingEvent = TrackingParams()

    override fun getTrackingPageId(): String =
        pageType

    override fun getTrackingSection(): String =
        section

    override fun getTrackingTab(): String =
        mediaType

    override fun getTrackingInfo(): TrackingParams =
        trackingEvent

    override fun createFragment(): VideoFragment {
        return VideoFragment()
    }

    override fun getActivityClass(): Class<out BaseActivity>? =
        FullscreenActivity_::class.java

    init {
        requiresLogin = true
    }

    companion object
}
