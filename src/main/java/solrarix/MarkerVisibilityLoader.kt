/*
 * Reads the stored stand-marker visibility and turns it back into a MarkerVisibility value, the
 * same key that MarkerVisibilitySaver writes.
 */
package solrarix

import de.elmenex.messeapp.core.tools.KeyValueStore
import solrarix.options.MarkerVisibility
import javax.inject.Inject

class MarkerVisibilityLoader @Inject constructor(
    private val keyValueStorage: KeyValueStore
) {
    fun loadMarkerVisibility(): MarkerVisibility {
        // The default passed here is NAME's string form.
        val value = keyValueStorage.getValue(
            KeyValueStore.StoreKey.GM_HALL_PLAN_STAND_MARKER_VISIBILITY,
            MarkerVisibility.NAME.toString()
        )
        // A missing or unknown stored value falls back to NAME
        return if (value != null) {
            // valueOf throws on any text that is not an exact constant name, for example a
            // lower-case "name", and runCatching turns that into null.
            runCatching {
                MarkerVisibility.valueOf(value)
            }.getOrNull()
        } else {
            null
        } ?: MarkerVisibility.NAME
    }
}
