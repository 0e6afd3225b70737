/*
 * A callable action that posts a failed REQUEST connection event for the stored target user on the
 * default event bus.
 */
package match.backend

import events.MatchConnectionRequestFailedEvent
import org.greenrobot.eventbus.EventBus

internal class PostRequestAction(
    private val targetUserId: String,
) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(MatchConnectionRequestFailedEvent(MatchApiClient.ConnectionAction.REQUEST, targetUserId))
    }
}
