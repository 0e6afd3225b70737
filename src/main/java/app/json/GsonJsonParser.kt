package app.json

import com.google.gson.Gson
import javax.inject.Inject

/**
 * Simple wrapper around a [Gson] that returns null when something is wrong
 */
class GsonJsonParser @Inject constructor(
    private val gson: Gson
) : JsonParser {

    /**
     * Construct an object from its JSON representation.
     *
     * Returns null if something's wrong
     */
    override fun <T> fromJson(json: String, type: Class<T>): T? =
        runCatching {
            // runCatching turns any Throwable, such as malformed JSON, into null, and Gson returns
            // null for empty input.
            gson.fromJson(json, type)
        }.getOrNull()
}
