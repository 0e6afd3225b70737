/*
 * Takes the template updater and a coroutine scope by injection, with no members of its own.
 */
package app.notifications2

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class NotificationTemplateStarter @Inject constructor(
    private val updateNotificationTemplates: UpdateNotificationTemplates,
    private val appScope: CoroutineScope
) {
}
