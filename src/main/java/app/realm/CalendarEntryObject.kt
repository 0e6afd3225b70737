/*
 * Stores a calendar entry as a Realm object and turns its start and end into one display range.
 * Several properties are views over a single stored field. favorite reads and writes confirmed,
 * startDate and endDate wrap topicStart and topicEnd, and type is kept as its enum name in
 * typeName. formatDateRange reads both dates through these wrappers and expects both to be set.
 */
package app.realm

import app.data.realm.FileEntry
import io.realm.RealmObject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat
import repository.Entity

open class CalendarEntryObject : RealmObject(), Entity {

    var realmId: String? = null

    override fun getId() = realmId

    var sortIndex: Int = 0

    var confirmed = false
    var favorite: Boolean
        get() = confirmed
        set(value) { confirmed = value }

    @get:JvmName("typeNameValue")
    var typeName: String? = null

    // Falls back to INAPP when no type is stored
    open var type: PurchaseChannel
        get() {
            val name = typeName
            // Only a null name gives the default; a stored string that matches no PurchaseChannel
            // constant makes valueOf throw IllegalArgumentException.
            return if (name != null) PurchaseChannel.valueOf(name) else PurchaseChannel.INAPP
        }
        set(type) {
            typeName = type.toString()
        }

    var topicStart: Date?= null
    var startDate: Date?
        get() = topicStart
        set(value) { topicStart = value }

    var topicEnd: Date?= null
    var endDate: Date?
        get() = topicEnd
        set(value) { topicEnd = value }

    var tertiaryFile: FileEntry? = null

    var secondaryFile: FileEntry? = null

    var description: String ?= null

    var primaryFile: FileEntry? = null

    var coverUrl: String? = null

    var location: String ?= null

    var organizer: String ?= null

    var isRead: Boolean = false

    fun formatDateRange(): String {
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        // One Calendar is reused for both dates. Month and year are only compared and never
        // printed, so the zero-based MONTH value does no harm.
        val startMonth = calendar[Calendar.MONTH]
        val startYear = calendar[Calendar.YEAR]
        calendar.time = endDate
        val endMonth = calendar[Calendar.MONTH]
        val endYear = calendar[Calendar.YEAR]

        // Only the language code is compared, so every German regional variant gets the numeric
        // pattern.
        val deviceLanguage = Locale.getDefault().language
        // German uses a numeric month ("dd.MM.yyyy"), other languages a short month name ("dd MMM yyyy")
        val monthPattern = if (deviceLanguage == Locale("de").language) ".MM." else " MMM "
        val format = SimpleDateFormat("dd" + monthPattern + "yyyy", Locale.getDefault())

        // equals compares to the millisecond, so two different times on the same day go to the
        // later branches. Each later branch drops from the start whatever it shares with the end.
        return if (startDate == endDate) {
            format.format(startDate)
        } else if (startYear != endYear) {
            String.format("%s - %s", format.format(startDate), format.format(endDate))
        } else if (startMonth != endMonth) {
            String.format(
                "%s - %s",
                SimpleDateFormat("dd" + monthPattern, Locale.getDefault()).format(startDate),
                format.format(endDate)
            )
        } else {
            // This branch covers the same month and year, so the start shows only its day. In
            // German the result has the form "dd. - dd.MM.yyyy".
            var dayFormat = SimpleDateFormat("dd", Locale.getDefault())
            if (deviceLanguage == Locale("de").language) {
                dayFormat = SimpleDateFormat("dd.", Locale.getDefault())
            }
            String.format(
                "%s - %s",
                dayFormat.format(startDate),
                format.format(endDate)
            )
        }
    }

}
