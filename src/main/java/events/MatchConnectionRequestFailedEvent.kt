/*
 * Reports a failed connection action toward a target, with an error code that defaults to null.
 */
package events

import match.backend.BackendHelper.ErrorCode
import match.backend.MatchApiClient.ConnectionAction

data class MatchConnectionRequestFailedEvent(
    val action: ConnectionAction,
    val targetId: String,
    val errorCode: ErrorCode? = null,
)
