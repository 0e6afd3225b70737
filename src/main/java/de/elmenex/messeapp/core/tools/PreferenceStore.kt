/*
 * Generic typed get and put over SharedPreferences that a subclass provides. Writes choose the
 * typed editor call from the runtime type of the value and commit immediately.
 */
package de.elmenex.messeapp.core.tools

import android.content.SharedPreferences

abstract class PreferenceStore {

    abstract fun getPreferences(): SharedPreferences

    fun <R> getValue(key: String, defValue: R): R {
        // Looks the key up in the full snapshot from all; the cast is unchecked, so the caller's R
        // decides how the stored value is used.
        val value = getPreferences().all[key]
        return (value ?: defValue) as R
    }

    fun <R> putValue(key: String, value: R) {
        val editor = getPreferences().edit()

        when (value) {
            // A null value goes through putString with null, which SharedPreferences treats as
            // removing the key.
            null -> editor.putString(key, value as String?)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Set<*> -> putStringSet(editor, key, value)
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

        // commit writes synchronously before returning.
        editor.commit()
    }

    private fun putStringSet(editor: SharedPreferences.Editor, key: String, value: Set<*>) {
        try {
            editor.putStringSet(key, value as Set<String>)
        } catch (ex: Exception) {
            // Any failure while storing the set surfaces as the same exception as an unsupported
            // type.
            throw UnsupportedOperationException("Not yet implemented")
        }
    }

}
