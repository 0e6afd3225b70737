/*
 * Reports that a person was viewed, with a connection status that may be null.
 */
package events

import de.elmenex.messeapp.core.match.data.MatchConnectionStatus

data class MatchPersonViewedEvent(
    val personId: String,
    val connectionStatus: MatchConnectionStatus?
)
