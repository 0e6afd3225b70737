/*
 * Persists the opt-in consent flag under the same store key that OptInConsentStore reads.
 */
package app.consent

import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class OptInConsentWriter @Inject constructor(
    private val keyValueStorage: KeyValueStore,
) {
    fun setOptInConsentGiven(value: Boolean) {
        keyValueStorage.setValue(KeyValueStore.StoreKey.OPT_IN_CONSENT_GIVEN, value)
    }
}
