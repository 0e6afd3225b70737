/*
 * When invoked, posts a MatchConnectionRequestFailedEvent carrying the connection action and
 * target id to the default EventBus for its subscribers.
 */
package match.backend

import events.MatchConnectionRequestFailedEvent
import org.greenrobot.eventbus.EventBus

internal class PostEventAction(
    private val action: MatchApiClient.ConnectionAction,
    private val targetId: String
) : Function0<Unit> {
    override fun invoke() {
        val data = MatchConnectionRequestFailedEvent(action, targetId)
        EventBus.getDefault().post(data)
    }
}
