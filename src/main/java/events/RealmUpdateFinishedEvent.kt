package events

import app.update.UpdateStatus

/**
 * Posted when the update transaction has written the content to Realm, or failed or was cancelled.
 */
class RealmUpdateFinishedEvent {
    @JvmField var status: UpdateStatus? = null
    @JvmField var error: Throwable? = null
}
