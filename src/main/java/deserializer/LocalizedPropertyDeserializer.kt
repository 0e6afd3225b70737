package deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.LocalizedPropertyJson

/**
 * Reads {"de": ..., "en": ...}; a language that is missing or null takes the other one's text,
 * and both missing give empty texts. A plain string is used for both languages.
 */
class LocalizedPropertyDeserializer : StdDeserializer<LocalizedPropertyJson>(LocalizedPropertyJson::class.java) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): LocalizedPropertyJson {
        val node: JsonNode = p.codec.readTree(p)
        if (node.isValueNode) {
            val text = node.asText()
            return LocalizedPropertyJson(text, text)
        }
        val de = node.get("de")?.takeUnless { it.isNull }?.asText()
        val en = node.get("en")?.takeUnless { it.isNull }?.asText()
        return LocalizedPropertyJson(de ?: en ?: "", en ?: de ?: "")
    }
}
