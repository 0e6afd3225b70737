/*
 * Reads the DEBUG_MODE_ACTIVE entry from the key-value store to tell whether debug mode is on,
 * with the onboarding config's isEnabled as the fallback value.
 */
package app.interests2

import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class IsDebugModeEnabled @Inject constructor(
  private val settings: OnboardingConfig,
  private val keyValueStorage: KeyValueStore
) {
  fun isActive(): Boolean {
    return keyValueStorage.getValue(
      KeyValueStore.StoreKey.DEBUG_MODE_ACTIVE,
      settings.isEnabled
    )
  }
}
