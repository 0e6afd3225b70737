package geofencing.mapper

import androidx.compose.runtime.internal.StabilityInferred
import json.JsonSerializer
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import javax.inject.Inject

@StabilityInferred(parameters = 0)
internal class SelectorMapper @Inject constructor(private val appCoreSerializer: JsonSerializer) :
    LocalSelectorToSelectorMapper {
    /**
     * The JSON comes from a template's subtitle; a null result from the serializer is returned
     * unchanged.
     */
    override fun map(origin: String): Selector? {
        return appCoreSerializer.fromJson(origin, Selector::class.java)
    }
}
