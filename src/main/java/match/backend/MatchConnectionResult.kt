/*
 * Pairs a connection action and its target id with a match connection status.
 */
package match.backend

import de.elmenex.messeapp.core.match.data.MatchConnectionStatus

data class MatchConnectionResult(
    val action: MatchApiClient.ConnectionAction,
    val targetId: String,
    val connectionStatus: MatchConnectionStatus
)
