/*
 * Reports that a connection action toward a target has started.
 */
package events

import match.backend.MatchApiClient.ConnectionAction

data class MatchConnectionRequestInitiatedEvent(
    val action: ConnectionAction,
    val targetId: String,
)
