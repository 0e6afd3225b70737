/*
 * Hands out the shared preferences, calling AppUtils.Prefs() again on each read.
 */
package app.prefs

import android.content.SharedPreferences
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject

class PrefsProvider
@Inject
constructor() {

    val preferences: SharedPreferences get() = AppUtils.Prefs()
}
