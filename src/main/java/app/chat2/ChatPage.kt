/*
 * Describes the chat screen as a page that requires login. It creates the chat fragment and passes
 * the conversation and opponent ids to it through the page arguments. It also supplies fixed
 * tracking values and the activity class that hosts the page. The tracking strings are computed
 * once for each instance, and every call returns the same TrackingParams object.
 */
package app.chat2

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.presentation.chat.chatpage.ChatFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class ChatPage @Inject constructor() : PageItem() {

    private var activityClass: Class<out BaseActivity>? = HomeAsUpActivity_::class.java

    private val chatTrackingName = ScreenName.CHAT.toString()
    private val basicTrackingName = ScreenType.BASIC.toString()
    private val chatTicketTrackingName = ContentType.CHAT.toString()
    private val trackingData: TrackingParams = TrackingParams()

    var conversationId: String? = null
    var opponentId: String? = null

    init {
        requiresLogin = true
    }

    override fun createFragment(): Fragment {

        // The ids are copied into the arguments only here, so both must be set before
        // createFragment, and later changes reach only the next fragment created.
        pageArguments.putString("conversationId", conversationId)
        pageArguments.putString("opponentId", opponentId)

        return ChatFragment()
    }

    override fun getTrackingPageId(): String = chatTicketTrackingName
    override fun getTrackingSection(): String = chatTrackingName
    override fun getTrackingTab(): String = basicTrackingName
    override fun getTrackingInfo(): TrackingParams = trackingData

    override fun getActivityClass(): Class<out BaseActivity>? = activityClass
}
