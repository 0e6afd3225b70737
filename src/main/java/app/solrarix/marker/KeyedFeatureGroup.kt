/*
 * Looks up map items by the hall or level they were grouped under, returning an empty set for
 * unknown keys; iterating walks all grouped items, which are flattened into one list on first use.
 */
package app.solrarix.marker

/**
 * A wrapper for a collection of [MapItem]s grouped by the hall or level they belong to.
 */
class KeyedFeatureGroup<M : MapItem<*>>(
    private val map: Map<out MapItem<*>, Set<M>>
) : Iterable<M> {

    /**
     * Items held in several sets appear once per set here, since the list keeps duplicates.
     */
    private val allFeatures: List<M> by lazy {
        val features: MutableList<M> = mutableListOf()
        for (featureSet: Set<M> in map.values) {
            features.addAll(featureSet)
        }

        features
    }

    fun featuresForKeys(key: Iterable<HallMarker>): Set<M> {
        val keyedFeatures: MutableSet<M> = mutableSetOf()
        for (keyItem: HallMarker in key) {
            keyedFeatures.addAll(featuresForHall(keyItem))
        }
        return keyedFeatures
    }

    fun featuresForHall(key: HallMarker): Set<M> {
        return map[key] ?: setOf()
    }

    fun featuresForLevel(key: LevelMarker): Set<M> {
        return map[key] ?: setOf()
    }

    override fun iterator(): ListIterator<M> {
        return allFeatures.listIterator()
    }
}
