/*
 * Reports a successful connection action toward a target and the connection status that resulted.
 */
package events

import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import match.backend.MatchApiClient.ConnectionAction

data class MatchConnectionRequestSuccessfulEvent(
    val action: ConnectionAction,
    val targetId: String,
    val connectionStatus: MatchConnectionStatus,
)
