/*
 * Gives the PreferenceStore base a private SharedPreferences file named "app-preferences", opened
 * from the application context when the class is constructed.
 */
package de.elmenex.messeapp.core.tools

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Default SharedPreferences for the Application
 */
class AppPreferences  @Inject constructor(@ApplicationContext context: Context) : PreferenceStore() {

    private val prefs: SharedPreferences = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)

    /**
     * Returns the instance opened at construction, so the file is not looked up again on each
     * call.
     */
    override fun getPreferences(): SharedPreferences {
        return prefs
    }
}
