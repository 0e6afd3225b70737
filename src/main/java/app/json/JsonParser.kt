package app.json

/**
 * Reads objects from their JSON representation; null when the JSON does not fit.
 */
interface JsonParser {
    fun <T> fromJson(json: String, type: Class<T>): T?
}
