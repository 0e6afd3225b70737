/*
 * Turns the gap between now and a past timestamp into a localized "ago" string. It picks the
 * largest unit whose threshold the gap reaches and fills the count into that unit's format
 * resource.
 */
package app.category2

import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject

/**
 * Formats absolute timestamps as human-readable relative time strings.
 */
class RelativeTimeFormatter @Inject constructor() {
    fun formatTimeAgo(timestamp: Long): String {
        val now = System.currentTimeMillis() // Current time in milliseconds
        // A timestamp in the future gives a negative diff, which falls into the "just now" case.
        val diff = now - timestamp

        val MILLIS_PER_MINUTE = 60000L
        val MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60
        val MILLIS_PER_DAY = MILLIS_PER_HOUR * 24
        // Months count as 30 days and years as 365, so a 45-day gap reads as 1 month.
        val MILLIS_PER_MONTH = MILLIS_PER_DAY * 30 // Approximation of a month
        val MILLIS_PER_YEAR = MILLIS_PER_DAY * 365 // Approximation of a year

        return when {
            diff < MILLIS_PER_MINUTE -> AppUtils.resString(ResourceIds.timeAgoJustNow)
            diff < MILLIS_PER_HOUR -> {
                val res = ResourceIds.timeAgoMinutes
                // Integer division truncates, so 150000 ms gives "2" minutes rather than 2.5.
                val args = (diff / MILLIS_PER_MINUTE).toString()
                AppUtils.resFormatString(res, args)
            }
            diff < MILLIS_PER_DAY -> {
                val res = ResourceIds.timeAgoHours
                val args = (diff / MILLIS_PER_HOUR).toString()
                AppUtils.resFormatString(res, args)
            }
            diff < MILLIS_PER_MONTH -> {
                val res = ResourceIds.timeAgoDays
                val args = (diff / MILLIS_PER_DAY).toString()
                AppUtils.resFormatString(res, args)
            }
            diff < MILLIS_PER_YEAR -> {
                val res = ResourceIds.timeAgoMonths
                // The month count ranges from 1 to 12, since 360 to 364 days still fall below the
                // year threshold.
                val args = (diff / MILLIS_PER_MONTH).toString()
                AppUtils.resFormatString(res, args)
            }
            else -> {
                val res = ResourceIds.timeAgoYears
                val args = (diff / MILLIS_PER_YEAR).toString()
                AppUtils.resFormatString(res, args)
            }
        }
    }
}
