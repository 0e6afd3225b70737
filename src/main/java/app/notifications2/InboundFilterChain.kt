/*
 * Decides whether a local notification may be shown now: fetch succeeds only when neither the
 * per-day count limit nor the minimum gap since the last sent notification blocks it. The daily
 * check runs first, and the gap check runs only when it passes. Both checks read their counters
 * from the key-value store, and each blocking check stores a GeofenceMessage.Inbound entry in the
 * local log saying why.
 */
package app.notifications2

import android.icu.util.Calendar
import app.di2.LongSource
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.res.OnboardingConfig
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey
import geofencing2.GeofenceMessage
import java.util.Date
import javax.inject.Inject

/**
 * Chain of filters for inbound messages before sending notifications
 */
class InboundFilterChain @Inject constructor(
    private val appSettings: OnboardingConfig,
    private val keyValueStorage: KeyValueStore,
    private val calendar: Calendar,
    private val stateMachineLogService: LocalDataSource,
    private val currentTimeProvider: LongSource
) : Fetcher {

    override suspend fun fetch(): Result<UiError, Unit> {
        // Both blocking cases return the same UnknownError, so callers cannot tell them apart;
        // only the stored log entry records the reason.
        return if (isDailyLimitReached()) {
            failure(UiError.UnknownError)
        } else if (isStopDurationReached()) {
            failure(UiError.UnknownError)
        } else {
            success(Unit)
        }
    }

    private suspend fun isStopDurationReached(): Boolean {
        // With no stored timestamp, the default 0 makes the elapsed time equal the current epoch
        // time, so this check passes.
        val lastSent: Long = keyValueStorage.getValue(
            StoreKey.LAST_SENT_NOTIFICATION_TIMESTAMP,
            0L
        )
        val elapsedTime: Long = currentTimeProvider() - lastSent
        val syncIntervalMs = appSettings.syncIntervalMs

        // The boundary is inclusive: with a 60000 ms interval, last sent at 1000 and now 61000,
        // elapsed is exactly 60000 and the notification is still blocked.
        val isStopDurationReached = elapsedTime <= syncIntervalMs
        if (isStopDurationReached) {
            val date = Date(lastSent)
            val log = GeofenceMessage.Inbound(
                message = buildMinIntervalMessage(date, syncIntervalMs),
                date = Date(currentTimeProvider())
            )
            stateMachineLogService.store(log)
        }

        return isStopDurationReached
    }

    private fun buildMinIntervalMessage(date: Date, minInterval: Long): String {
        // Measured against Date() rather than currentTimeProvider, then divided by 1000 with
        // truncation, so 59999 ms shows as 59s.
        val timeSinceLastNotification = Date().time - date.time
        val minTimeBetweenNotifications = "Min interval between notifications not reached.\n" +
            " • Time since last\n" +
            "   notification: ${timeSinceLastNotification / 1000}s \n" +
            " • Min interval: ${minInterval / 1000}s\n"
        return minTimeBetweenNotifications.trimMargin()
    }

    private suspend fun isDailyLimitReached(): Boolean {
        calendar.timeInMillis = currentTimeProvider()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)

        val savedYear = keyValueStorage.getValue(StoreKey.LOCAL_NOTIFICATION_YEAR, -1)
        val savedDay = keyValueStorage.getValue(StoreKey.LOCAL_NOTIFICATION_DAY, -1)
        val storedDailySent =
            keyValueStorage.getValue(StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY, 0)

        // On a new day or year only the count is zeroed. This call already read the old count, but
        // the same-day condition below makes the result false anyway.
        if (savedDay != currentDay || savedYear != currentYear) {
            keyValueStorage.setValue(StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY, 0)
        }

        val daysAhead = appSettings.daysAhead
        // The -1 defaults never equal a real year or day of year, so before anything is saved this
        // is false.
        val isDailyLimitReached =
            currentDay == savedDay && currentYear == savedYear && storedDailySent >= daysAhead

        if (isDailyLimitReached) {
            val log = GeofenceMessage.Inbound(
                message = "Daily limit reached.\n" +
                    " • Daily limit: $daysAhead\n" +
                    " • Count today: $storedDailySent",
                date = Date(currentTimeProvider())
            )
            stateMachineLogService.store(log)
        }

        return isDailyLimitReached
    }
}
