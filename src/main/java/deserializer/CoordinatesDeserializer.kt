package deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

/**
 * Reads a GeoJSON position ([longitude, latitude, ...]) into a list of doubles. Entries given as
 * numeric strings are read as numbers too; anything else reads as 0.0.
 */
class CoordinatesDeserializer : StdDeserializer<ArrayList<Double>>(ArrayList::class.java) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ArrayList<Double> {
        val node: JsonNode = p.codec.readTree(p)
        val coordinates = ArrayList<Double>()
        node.forEach { coordinates.add(it.asDouble()) }
        return coordinates
    }
}
