package app.notification

import androidx.annotation.StringRes
import de.elmenex.di.R

/**
 * The tabs of the notification inbox: personal (location based) notifications and
 * announcements. Passed to each tab's list fragment as a Serializable argument.
 */
enum class NotificationTab(@StringRes val tabTitleResId: Int) {
    PERSONAL(R.string.notificationTabPersonal),
    ANNOUNCEMENTS(R.string.notificationTabAnnouncements)
}
