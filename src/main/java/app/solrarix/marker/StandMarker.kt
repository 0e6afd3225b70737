/*
 * Gives a StandFeature a MarkerLayer wrapper, used for stands in SolraRix.
 */
package app.solrarix.marker

class StandMarker(feature: StandFeature) : MarkerLayer<StandFeature>(feature)
