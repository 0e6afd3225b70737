package app.init

import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import de.elmenex.messeapp.core.update.DataUpdateService
import javax.inject.Inject

/**
 * The first content download of an app that needs its data before the first screen: runs the
 * data update service without notifications.
 */
class AppInitializer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun start() {
        context.startService(
            Intent(context, DataUpdateService::class.java)
                .putExtra("silentMode", true)
        )
    }
}
