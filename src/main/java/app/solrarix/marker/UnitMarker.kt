package app.solrarix.marker

/**
 * A [MapItem] that represents a [UnitFeature]
 */
class UnitMarker(feature: UnitFeature) : StyledPolygon<UnitFeature>(feature)
