/*
 * Describes a channel details page that requires login. It reports fixed tracking strings plus the
 * channel id, runs coroutines in its own named scope, and builds a fragment for that channel.
 */
package errors

import actions.PageItem
import app.coroutines.createScope
import de.elmenex.messeapp.core.fragments.ChannelPageFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ChannelPageItem @Inject constructor() : PageItem(), CoroutineScope {

    private val coroutineScope: CoroutineScope = createScope("ChannelPageItem")
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun getTrackingPageId(): String =
        channelName

    /**
     * Reads channelId on the first call only, so channelId must be set before getTrackingSection
     * runs, and later changes to channelId are not reflected here.
     */
    private val trackingSectionValue by lazy { channelId }
    override fun getTrackingSection() = trackingSectionValue

    override fun getTrackingTab(): String =
        detailsName

    private val trackingInfoValue: TrackingParams = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    private val detailsName = AnalyticsTracker.ScreenType.DETAILS.toString()
    private val channelName = AnalyticsTracker.ContentType.CHANNEL.toString()

    /**
     * Assigned by ChannelPageItemBuilder; both createFragment and the tracking section read it.
     */
    lateinit var channelId: String

    init {
        requiresLogin = true
    }

    override fun createFragment() = ChannelPageFragment.newInstance(channelId)

    companion object
}
