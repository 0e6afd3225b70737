package app.solrarix.marker

/**
 * A [MapItem] that represents a [HallFeature]
 */
class HallMarker(feature: HallFeature) : MarkerLayer<HallFeature>(feature)
