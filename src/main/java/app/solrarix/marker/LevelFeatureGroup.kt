package app.solrarix.marker

/**
 * A wrapper for collection of MapItem grouped by level. The collection of features can easily be flattened by level
 */
class LevelFeatureGroup<M : MapItem<*>>(
    private val map: Map<LevelMarker, Set<M>>,
) : Iterable<M> {

    /**
     * Flattened once on first use, in map iteration order; duplicates across levels stay.
     */
    private val allFeatures: List<M> by lazy {
        val features: MutableList<M> = mutableListOf()
        for (levelFeatures in map.values) {
            features.addAll(levelFeatures)
        }
        features
    }

    fun featuresForLevels(key: Iterable<LevelMarker>): Set<M> {
        val result = mutableSetOf<M>()
        for (level: LevelMarker in key) {
            result.addAll(featuresForLevel(level))
        }
        return result
    }

    /**
     * A level with no entry yields an empty set, never null.
     */
    fun featuresForLevel(key: LevelMarker): Set<M> {
        return map[key] ?: setOf()
    }

    override fun iterator(): ListIterator<M> {
        return allFeatures.listIterator()
    }
}
