/*
 * Date helpers that copy the receiver into a Calendar in the default time zone, adjust or read its
 * fields and return a new Date or value. DateUtils supplies the today, yesterday and tomorrow
 * checks. toRelativeString builds on minutesUntil and quantity string resources. The top-level
 * functions at the end forward to the extensions under their own JVM names.
 */
package app.extensions

import android.text.format.DateUtils
import app.res.AnimIds
import app.res.ResourceIds
import app.res.StyleIds
import de.elmenex.messeapp.core.tools.AppUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

inline fun Date.plusDays(days: Int?): Date {
    if (days == null) return this
    val cal = Calendar.getInstance()
    cal.time = this
    // Calendar.add carries over month and year ends, so Jan 31 plus 1 day gives Feb 1, and
    // negative counts move backwards.
    cal.add(Calendar.DAY_OF_MONTH, days)
    return cal.time
}

inline fun Date.plusMinutes(minutes: Int?): Date {
    if (minutes == null) return this
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.MINUTE, minutes)
    return cal.time
}

inline fun Date.endOfDay(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 23)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    cal.set(Calendar.MILLISECOND, 999)
    return cal.time
}

inline fun Date.getHourAndMinute(): Pair<Int, Int> {
    val cal = Calendar.getInstance()
    cal.time = this
    return Pair(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
}

inline fun Date.isSameDay(other: Date?): Boolean {
    if (other == null) {
        return false
    }
    val cal = Calendar.getInstance().apply { time = this@isSameDay }
    val otherCal = Calendar.getInstance().apply { time = other }
    return (cal[Calendar.YEAR] == otherCal[Calendar.YEAR] &&
            cal[Calendar.MONTH] == otherCal[Calendar.MONTH] &&
            cal[Calendar.DAY_OF_MONTH] == otherCal[Calendar.DAY_OF_MONTH])
}

inline fun Date.isToday(): Boolean = DateUtils.isToday(time)

/**
 * A date is yesterday when moving it one day forward lands on today, and isTomorrow moves it one
 * day back instead.
 */
inline fun Date.isYesterday(): Boolean = DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)

inline fun Date.isTomorrow(): Boolean = DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS)

inline fun Date.minutesUntil(other: Date): Long {
    // convert truncates toward zero, so 119999 ms gives 1 minute, and a date in the past gives a
    // negative count.
    val diff: Long = other.time - time
    return TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS)
}

inline fun Date.secondsUntil(other: Date): Long {
    val diff: Long = other.time - time
    return TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS)
}

inline fun Date.toRelativeString(): String {
    val now = Date()
    val minutes = now.minutesUntil(this)

    // Zero minutes counts as past, so a moment within the current minute takes the "ago" phrase.
    val inFuture = minutes > 0

    val minutesAbs = Math.abs(minutes).toInt()

    // For minutesAbs 150, days is 0, hours is 2 and the remainder is 30, so the text joins the
    // hours and minutes strings. For 1620, days is 1, and only the day string is used, because
    // hours and minutes are added only when daysString is null.
    val days = minutesAbs / 24 / 60
    val daysString = if (days > 0) {
        AppUtils.getResourceQuantityString(StyleIds.days, days)
    } else {
        null
    }?.let { "$it " }

    val hours =
        (minutesAbs / 60) % 24
    val hoursString = if (daysString == null && hours > 0) {
        AppUtils.getResourceQuantityString(StyleIds.hours, hours)
    } else {
        null
    }?.let { "$it " }


    val minutesString =
        if (daysString == null && (minutesAbs % 60 > 0 || minutesAbs == 0)) {
            AppUtils.getResourceQuantityString(StyleIds.minutes, minutesAbs % 60)
        } else {
            null
        }

    val text = listOfNotNull(daysString, hoursString, minutesString).joinToString("")

    return AppUtils.getResourceString(if (inFuture) ResourceIds.DateFormat_in else ResourceIds.DateFormat_ago).let {
        // This boolean resource sets the word order for future dates only: the text comes before
        // the phrase when it is true, and the phrase comes first otherwise.
        if (inFuture && AppUtils.getResourceBoolean(AnimIds.video_is_panorama)) {
            "$text $it"
        } else {
            "$it $text"
        }
    }
}

inline fun Date.startOfDay(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal[Calendar.HOUR_OF_DAY] = 0 // set hour to midnight
    cal[Calendar.MINUTE] = 0 // set minute in hour
    cal[Calendar.SECOND] = 0 // set second in minute
    cal[Calendar.MILLISECOND] = 0 // set millisecond in second
    return cal.time // return the date again
}

// Call forms with the date as first argument, as some callers use them.

@JvmName("startOfDayOf")
fun startOfDay(date: Date): Date = date.startOfDay()

@JvmName("hourAndMinuteOf")
fun getHourAndMinute(date: Date): Pair<Int, Int> = date.getHourAndMinute()

@JvmName("secondsBetween")
fun secondsUntil(date: Date, other: Date): Long = date.secondsUntil(other)

@JvmName("isDateToday")
fun isToday(date: Date): Boolean = date.isToday()
