/*
 * Stores the chosen stand-marker visibility under the key that MarkerVisibilityLoader reads, as
 * the enum's toString text, which the loader parses back with valueOf.
 */
package solrarix

import de.elmenex.messeapp.core.tools.KeyValueStore
import solrarix.options.MarkerVisibility
import javax.inject.Inject

class MarkerVisibilitySaver @Inject constructor(private val keyValueStorage: KeyValueStore) {
    fun saveMarkerVisibility(value: MarkerVisibility) {
        keyValueStorage.setValue(
            KeyValueStore.StoreKey.GM_HALL_PLAN_STAND_MARKER_VISIBILITY,
            value.toString()
        )
    }
}
