package devicestatus

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import javax.inject.Inject

class NotificationStatus @Inject constructor(
        private val context: Context
) {

    /**
     * False when the user has blocked notifications for this app.
     */
    fun notificationsEnabled(): Boolean {
        return NotificationManagerCompat
                .from(context)
                .areNotificationsEnabled()
    }
}
