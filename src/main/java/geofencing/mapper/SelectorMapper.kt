/*
 * Parses a selector JSON string into a Selector with the injected JsonParser and returns its
 * result unchanged, which may be null.
 */
package geofencing.mapper

import app.json.JsonParser
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import javax.inject.Inject

internal class SelectorMapper @Inject constructor(private val appCoreSerializer: JsonParser) :
    LocalSelectorToSelectorMapper {
    override fun map(origin: String): Selector? {
        return appCoreSerializer.fromJson(origin, Selector::class.java)
    }
}
