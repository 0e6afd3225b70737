/*
 * Posts a MatchConnectionRequestFailedEvent for the stored action and target through
 * BackendHelper.ensureAppDeviceOnMain each time this function object is invoked.
 */
package match.backend

import events.MatchConnectionRequestFailedEvent
import org.greenrobot.eventbus.EventBus

class ConnectionEventLambda(
    private val action: MatchApiClient.ConnectionAction,
    private val targetId: String
) : () -> Unit {
    override fun invoke() {
        BackendHelper.ensureAppDeviceOnMain {
            EventBus.getDefault().post(MatchConnectionRequestFailedEvent(action, targetId))
        }
    }
}
