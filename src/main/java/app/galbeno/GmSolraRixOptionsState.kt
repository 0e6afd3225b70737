/*
 * Holds one immutable options value, the visibility setting for stand markers.
 */
package app.galbeno

import solrarix.options.MarkerVisibility

data class GmSolraRixOptionsState(
    val standMarkerVisibility: MarkerVisibility
)
