/*
 * Parses JSON text into a string-keyed map with one lenient Gson instance held per parser.
 */
package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject

class JsonParser @Inject constructor() {
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    fun parseMap(json: String): Map<String, Any> {
        val decoded: Any = gson.fromJson(json, Map::class.java)
        return decoded as Map<String, Any>
    }
}
