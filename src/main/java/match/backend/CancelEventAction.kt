/*
 * Each time it is invoked as a function, it posts a failed-connection event with the CANCEL action
 * and its target on the default EventBus.
 */
package match.backend

import events.MatchConnectionRequestFailedEvent
import org.greenrobot.eventbus.EventBus

internal class CancelEventAction(
    val target: String
): (() -> Unit) {
    override fun invoke() {
        EventBus.getDefault().post(
            MatchConnectionRequestFailedEvent(
                MatchApiClient.ConnectionAction.CANCEL,
                target
            )
        )
    }
}
