package de.elmenex.messeapp.core.tools

import app.devicesync.AppDeviceScheduler
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Schedules the background syncs each return to the foreground starts: the app device update,
 * which brings the backend the current push token and notification segments.
 */
@Singleton
class SyncService @Inject constructor(
    private val appDeviceScheduler: AppDeviceScheduler,
) {
    fun scheduleAll() {
        appDeviceScheduler.schedule()
    }
}
