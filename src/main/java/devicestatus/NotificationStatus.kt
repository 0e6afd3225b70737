/*
 * Reports whether the app may post notifications by asking NotificationManagerCompat on each call,
 * so the answer is never cached.
 */
package devicestatus

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import javax.inject.Inject

class NotificationStatus @Inject constructor(
        @ApplicationContext private val context: Context
) {

    fun notificationsEnabled(): Boolean {
        return NotificationManagerCompat
                .from(context)
                .areNotificationsEnabled()
    }
}
