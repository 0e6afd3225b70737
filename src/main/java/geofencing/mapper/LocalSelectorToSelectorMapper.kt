package geofencing.mapper

import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector

/**
 * Reads the selector that a stored notification template keeps as JSON.
 */
interface LocalSelectorToSelectorMapper {
    fun map(origin: String): Selector?
}
