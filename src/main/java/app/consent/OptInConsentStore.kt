/*
 * Reads the opt-in consent flag from the key-value store, passing the legacy shared-preference
 * value as the default, so older stored consent still counts.
 */
package app.consent

import app.prefs.PrefsProvider
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class OptInConsentStore @Inject constructor(
    private val keyValueStorage: KeyValueStore,
    private val legacyPrefs: PrefsProvider,
) {
    fun isOptInConsentGiven(): Boolean {
        return keyValueStorage.getValue(
            KeyValueStore.StoreKey.OPT_IN_CONSENT_GIVEN,
            legacyPrefs.preferences.getBoolean("OptInConsentGiven", false),
        )
    }
}
