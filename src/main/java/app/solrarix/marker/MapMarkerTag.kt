/*
 * Value identity for a marker. Equality and hash combine id and place type, so the same id under
 * two types gives distinct tags.
 */
package app.solrarix.marker

class MapMarkerTag(val id: String, val type: PlaceType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapMarkerTag) return false
        if (id != other.id) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = (31 * result) + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapMarkerTag(id=$id, type=$type)"
    }
}
