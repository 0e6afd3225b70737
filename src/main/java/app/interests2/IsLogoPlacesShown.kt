/*
 * Enables logo places in the hall plan only while debug mode is active and the stored logo-places
 * flag, defaulting to false, is set. Short-circuiting skips that store read otherwise.
 */
package app.interests2

import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class IsLogoPlacesShown @Inject constructor(
  private val keyValueStorage: KeyValueStore,
  private val isDebugModeEnabled: IsDebugModeEnabled
) {
  fun isLogoPlacesEnabled(): Boolean {
    return isDebugModeEnabled.isActive() && keyValueStorage.getValue(
      KeyValueStore.StoreKey.DEBUG_MODE_SHOW_LOGO_PLACES_IN_HALL_PLAN,
      false
    )
  }
}
