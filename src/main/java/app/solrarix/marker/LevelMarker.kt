package app.solrarix.marker

/**
 * A [MapItem] that represents a [LevelFeature]. Mainly used as keys in maps.
 */
class LevelMarker(feature: LevelFeature) : StyledPolygon<LevelFeature>(feature)
