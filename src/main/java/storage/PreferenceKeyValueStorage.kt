/*
 * Backs KeyValueStore with the app's SharedPreferences wrapper: reads and writes pass straight to
 * AppPreferences, and observeKeys turns preference-change callbacks into a Flow of changed key
 * names.
 */
package storage

import android.content.SharedPreferences
import app.di2.StringGeneratorSource
import de.elmenex.messeapp.core.tools.AppPreferences
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PreferenceKeyValueStorage @Inject constructor(
    private val preferencesProvider: AppPreferences,
    private val uuidProvider: StringGeneratorSource,
) : KeyValueStore() {

    override fun <T> readValue(key: String, defaultValue: T): T {
        return preferencesProvider.getValue(key, defaultValue)
    }

    override fun <T> writeValue(key: String, value: T) {
        preferencesProvider.putValue(key, value)
    }

    override fun observeKeys(): Flow<String> = callbackFlow {
        // Null keys, which Android reports when preferences are cleared, are skipped. trySend does
        // not suspend inside the callback, and its result is ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            key?.let { trySend(it) }
        }
        preferencesProvider.getPreferences().registerOnSharedPreferenceChangeListener(listener)

        // Each collector gets its own listener, which stays registered until that collector
        // cancels and is then removed.
        awaitClose {
            preferencesProvider.getPreferences().unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
