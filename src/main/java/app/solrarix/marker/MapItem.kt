/*
 * Wraps a feature. Two items are equal only when they share the runtime class and the feature id,
 * so hashed collections keep one item per id and subclass.
 */
package app.solrarix.marker

sealed class MapItem<F : GeoFeature<*>>(val feature: F) {
    val id: String
        get() = feature.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MapItem<*>
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
