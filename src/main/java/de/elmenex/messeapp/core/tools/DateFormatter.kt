/*
 * Builds DateFormat instances for the default locale, turns dates into display texts, and does
 * calendar arithmetic on days and minutes. Most text helpers end in formatDate(date, format,
 * relative), which returns "" for a null date and can put a relative word in place of a date
 * within one day of today. Many public methods are aliases that forward to another one with fixed
 * arguments. Formats are built fresh on each call from Locale.getDefault(), so calls share no
 * state, and Calendar.getInstance() puts the day arithmetic in the default time zone.
 */
package de.elmenex.messeapp.core.tools

import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Date and time texts in the device locale, and the day arithmetic the lists filter with.
 */
object DateFormatter {

    /**
     * Turns a millisecond difference between two day starts into a day count; formatDate rounds
     * the result, so a 23- or 25-hour day at a daylight-saving change still counts as one day.
     */
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    // ===========================
    // Formats
    // ===========================

    @JvmStatic
    fun getDateFormat(): DateFormat = getDateFormat(false, false)

    /**
     * Long gives the month as a word ("7. März 2025"), short the numeric form; withWeekday puts
     * the weekday in front.
     */
    @JvmStatic
    fun getDateFormat(longForm: Boolean, withWeekday: Boolean): DateFormat {
        // MEDIUM or LONG date instance; its pattern is reused below when a weekday is wanted.
        val base = DateFormat.getDateInstance(if (longForm) DateFormat.LONG else DateFormat.MEDIUM, Locale.getDefault())
        // The weekday is added by putting text in front of the pattern, which needs a
        // SimpleDateFormat; any other DateFormat is returned without a weekday.
        if (!withWeekday || base !is SimpleDateFormat) return base
        // EEEE gives the full weekday name and EE the abbreviated one, so a base pattern P becomes
        // "EEEE, P" or "EE, P".
        return SimpleDateFormat((if (longForm) "EEEE, " else "EE, ") + base.toPattern(), Locale.getDefault())
    }

    @JvmStatic
    fun options(longForm: Boolean, withWeekday: Boolean): DateFormat = getDateFormat(longForm, withWeekday)

    @JvmStatic
    fun createDateFormat(longForm: Boolean): DateFormat = getDateFormat(longForm, false)

    @JvmStatic
    fun weekdayDateFormat(longForm: Boolean): DateFormat = getDateFormat(longForm, true)

    /**
     * Here longForm selects MEDIUM and otherwise SHORT, one step shorter than getDateFormat for
     * the same flag.
     */
    @JvmStatic
    fun shortDateFormat(longForm: Boolean): DateFormat =
        DateFormat.getDateInstance(if (longForm) DateFormat.MEDIUM else DateFormat.SHORT, Locale.getDefault())

    @JvmStatic
    fun timeFormat(longForm: Boolean): DateFormat =
        DateFormat.getTimeInstance(if (longForm) DateFormat.MEDIUM else DateFormat.SHORT, Locale.getDefault())

    @JvmStatic
    fun dateTimeFormat(longForm: Boolean, withWeekday: Boolean): DateFormat {
        // The date part follows longForm and withWeekday, while the time part is always the SHORT
        // style.
        val date = getDateFormat(longForm, withWeekday)
        val time = timeFormat(false)
        // Patterns can only be joined when both are SimpleDateFormat; otherwise a fixed MEDIUM
        // date with SHORT time is returned, which ignores longForm and withWeekday.
        if (date !is SimpleDateFormat || time !is SimpleDateFormat) {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
        }
        return SimpleDateFormat(date.toPattern() + " " + time.toPattern(), Locale.getDefault())
    }

    // ===========================
    // Dates
    // ===========================

    /**
     * A null date gives "". Relative turns yesterday, today and tomorrow into words.
     */
    @JvmStatic
    fun formatDate(date: Date?, format: DateFormat, relative: Boolean): String {
        if (date == null) return ""
        // Day offset from today: both instants are cut to midnight, and the difference is divided
        // by one day and rounded. E.g. tomorrow at 15:00 gives 86,400,000 ms between the two
        // midnights, i.e. 1.
        val days = Math.round((startOfDay(date).time - startOfToday().time) / DAY_MILLIS.toDouble())
        // Only the offsets -1, 0 and 1 become words; DateUtils builds the word at day granularity
        // against the current time, and the given format is ignored.
        if (relative && abs(days) <= 1) {
            return DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()
        }
        return format.format(date)
    }

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date?, withWeekday: Boolean = false, relative: Boolean = false, timeZone: TimeZone? = null): String {
        val format = getDateFormat(false, withWeekday)
        // The time zone affects only the printed text; the day offset used for relative words is
        // still worked out in the default zone.
        if (timeZone != null) format.timeZone = timeZone
        return formatDate(date, format, relative)
    }

    @JvmStatic
    fun format(date: Date?, withWeekday: Boolean): String = formatDate(date, withWeekday)

    @JvmStatic
    fun formatWithPattern(date: Date?, format: SimpleDateFormat, relative: Boolean): String = formatDate(date, format, relative)

    @JvmStatic
    fun formatShortDate(date: Date?, relative: Boolean): String = formatDate(date, shortDateFormat(false), relative)

    @JvmStatic
    fun formatLongLocalDateString(date: Date?): String = formatDate(date, getDateFormat(true, false), false)

    @JvmStatic
    fun formatFullLocalDateString(date: Date?, withTime: Boolean): String {
        if (date == null) return ""
        val format = if (withTime) {
            DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, Locale.getDefault())
        } else {
            DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())
        }
        return format.format(date)
    }

    /**
     * Title of a day: weekday and date, e.g. "Fr., 07.03.2025".
     */
    @JvmStatic
    fun formatDay(date: Date?): String = formatDate(date, true)

    @JvmStatic
    fun formatDayTitle(date: Date?): String = formatDay(date)

    @JvmStatic
    fun formatMonth(date: Date?): String = formatWithPattern(date, SimpleDateFormat("MMMM yyyy", Locale.getDefault()), false)

    @JvmStatic
    fun formatDayString(date: Date?): String = formatWithPattern(date, SimpleDateFormat("dd", Locale.getDefault()), false)

    @JvmStatic
    fun formatMonthString(date: Date?): String = formatWithPattern(date, SimpleDateFormat("MMM", Locale.getDefault()), false)

    /**
     * Text holding a date in the content's format ("yyyy-MM-dd'T'HH:mm:ss") is shown as a date;
     * any other text stays as it is.
     */
    @JvmStatic
    fun formatText(text: String?): String? {
        // Null passes through as null, unlike the date helpers, which give "" for null.
        if (text == null) return null
        return try {
            // Parsing with Locale.US reads the digits the same way in every locale, and the result
            // is shown in the default date format without a weekday. DateFormat.parse reads from
            // the start of the text and ignores any trailing characters.
            formatDate(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text))
        } catch (e: ParseException) {
            text
        }
    }

    // ===========================
    // Times
    // ===========================

    @JvmStatic
    fun formatTime(date: Date?): String = formatDate(date, timeFormat(false), false)

    /**
     * 24-hour "HH:mm" in every locale.
     */
    @JvmStatic
    fun formatSimpleTimeString(date: Date?): String = formatWithPattern(date, SimpleDateFormat("HH:mm", Locale.getDefault()), false)

    /**
     * Null dates are dropped, so one null gives only the other time and two nulls give "". E.g.
     * 10:00 and 11:00 give "10:00 - 11:00".
     */
    @JvmStatic
    fun formatStartAndEndTime(start: Date?, end: Date?): String =
        listOfNotNull(start, end).joinToString(" - ") { formatSimpleTimeString(it) }

    /**
     * Either part can be left out with DateFormatStyle.NONE; both NONE, or a null date, gives null.
     */
    @JvmStatic
    fun formatDateTime(date: Date?, dateStyle: DateFormatStyle, timeStyle: DateFormatStyle): String? {
        if (date == null) return null
        val format = when {
            // The return inside the when leaves the function, so no format is built when both
            // parts are NONE.
            dateStyle == DateFormatStyle.NONE && timeStyle == DateFormatStyle.NONE -> return null
            // In these two branches only one style is not NONE, so the -1 of NONE never reaches a
            // DateFormat factory.
            dateStyle == DateFormatStyle.NONE -> DateFormat.getTimeInstance(timeStyle.style, Locale.getDefault())
            timeStyle == DateFormatStyle.NONE -> DateFormat.getDateInstance(dateStyle.style, Locale.getDefault())
            else -> DateFormat.getDateTimeInstance(dateStyle.style, timeStyle.style, Locale.getDefault())
        }
        return format.format(date)
    }

    @JvmStatic
    fun formatToString(date: Date?, dateStyle: DateFormatStyle, timeStyle: DateFormatStyle): String? =
        formatDateTime(date, dateStyle, timeStyle)

    /**
     * The day with its time range, e.g. "Fr., 07.03.2025, 10:00 - 11:00"; all-day entries show the
     * day alone.
     */
    @JvmStatic
    fun formatDateTime(date: Date?, start: Date?, end: Date?, allDay: Boolean): String {
        // The day comes from date, or from start when date is null; if both are null the day text
        // is "" and is dropped below.
        val day = formatDate(date ?: start, true)
        if (allDay) return day
        val times = formatStartAndEndTime(start, end)
        // Empty parts are removed before joining so that no stray comma appears; e.g. with no day
        // only "10:00 - 11:00" remains.
        return listOf(day, times).filter { it.isNotEmpty() }.joinToString(", ")
    }

    @JvmStatic
    fun formatDateRangeWithTime(date: Date?, start: Date?, end: Date?, allDay: Boolean): String =
        formatDateTime(date, start, end, allDay)

    @JvmStatic
    fun formatOneLineForStartAndEndDate(date: Date?, start: Date?, end: Date?): String =
        formatDateTime(date, start, end, false)

    /**
     * The start and end days (one day only once), each with its time when showTime is set.
     */
    @JvmStatic
    fun formatDateRange(start: Date?, end: Date?, showDate: Boolean, showTime: Boolean): String {
        // One side of the range: the weekday date when withDay and showDate are both set, and the
        // HH:mm time when showTime is set, joined by a comma; a null date gives "".
        fun part(date: Date?, withDay: Boolean): String = listOfNotNull(
            date?.takeIf { withDay && showDate }?.let { formatDate(it, true) },
            date?.takeIf { showTime }?.let { formatSimpleTimeString(it) },
        ).joinToString(", ")

        // Days are compared by their start, so 09:00 and 17:00 on one day count as the same day,
        // and the end side shows only 17:00.
        val sameDay = start != null && end != null && startOfDay(start) == startOfDay(end)
        // Empty sides are dropped before joining with " - ", so with showDate and showTime both
        // false the result is "".
        return listOf(part(start, true), part(end, !sameDay)).filter { it.isNotEmpty() }.joinToString(" - ")
    }

    /**
     * Patterns come from the app settings; a null pattern leaves that part out.
     */
    @JvmStatic
    fun formatDateRange(date: Date?, datePattern: String?, timePattern: String?): String? {
        // A null date gives "" here rather than null, although the return type allows null.
        if (date == null) return ""
        // Each non-null pattern formats the date on its own, and the results are joined by a
        // space; two null patterns give "". A malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        return listOfNotNull(datePattern, timePattern)
            .joinToString(" ") { SimpleDateFormat(it, Locale.getDefault()).format(date) }
    }

    // ===========================
    // Day arithmetic
    // ===========================

    @JvmStatic
    fun now(): Date = Date()

    /**
     * Midnight of the date's day in the default zone; setting HOUR_OF_DAY rather than HOUR means
     * an afternoon time does not stay in PM.
     */
    @JvmStatic
    fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    @JvmStatic
    fun truncateToDay(date: Date): Date = startOfDay(date)

    /**
     * Last millisecond of the day, so inclusive comparisons against it cover the whole day.
     */
    @JvmStatic
    fun endOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.time

    /**
     * Reads the clock on each call, so the value moves on at midnight.
     */
    @JvmStatic
    fun startOfToday(): Date = startOfDay(Date())

    @JvmStatic
    fun today(): Date = startOfToday()

    @JvmStatic
    fun currentDate(): Date = startOfToday()

    /**
     * The instant at minute precision, as event times are stored.
     */
    @JvmStatic
    fun timeOfDay(date: Date): Date = Calendar.getInstance().apply {
        // Only seconds and milliseconds are cleared; e.g. 10:15:42.300 becomes 10:15:00.000.
        time = date
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    @JvmStatic
    fun normalize(date: Date): Date = timeOfDay(date)

    @JvmStatic
    fun toDate(date: Date): Date = timeOfDay(date)

    @JvmStatic
    fun addMinutes(date: Date, minutes: Int): Date = Calendar.getInstance().apply {
        time = date
        // Calendar.add carries over into hours and days, so 23:50 plus 20 minutes gives 00:10 on
        // the next day; a negative value goes back in time.
        add(Calendar.MINUTE, minutes)
    }.time

    @JvmStatic
    fun plusMinutes(date: Date, minutes: Int): Date = addMinutes(date, minutes)

    /**
     * The day of date with the time of day of time; a null time gives null.
     */
    @JvmStatic
    fun mergeDateAndTime(date: Date, time: Date?): Date? {
        // A null time gives null rather than the date unchanged.
        if (time == null) return null
        // Hour and minute are read in the default zone, the same zone as the target calendar
        // below.
        val timeOfDay = Calendar.getInstance().apply { this.time = time }
        return Calendar.getInstance().apply {
            // Keeps the year, month and day of date and takes hour and minute from time. E.g.
            // 07.03. 08:00 with a time of 14:30:55 gives 07.03. 14:30:00.
            this.time = date
            set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }
}
