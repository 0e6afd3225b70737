/*
 * A callable action that posts a failed REQUEST connection event for the target user, then
 * finishes the activity held by the tracker, if there is one.
 */
package match.backend

import app.res.AppGlobals
import events.MatchConnectionRequestFailedEvent
import org.greenrobot.eventbus.EventBus

internal class PostRequestAndFinishAction(
    private val targetUserId: String,
) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(MatchConnectionRequestFailedEvent(MatchApiClient.ConnectionAction.REQUEST, targetUserId))
        AppGlobals.cache.activityTracker.activity?.finish()
    }
}
