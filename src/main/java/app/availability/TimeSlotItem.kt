package app.availability

/**
 * @param minutes start time as minutes after midnight
 */
data class TimeSlotItem(val minutes: Int, val timeString: String, val enabled: Boolean, val selected: Boolean)
