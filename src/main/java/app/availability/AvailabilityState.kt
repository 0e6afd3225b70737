package app.availability

import java.util.Date

/**
 *
 * @param timeZone current time zone as 'Europe/Berlin'
 * @param selectedDay start date of currently selected day
 * @param selectedTimeSlot start date (minutes) of currently selected time slot
 * @param scrollToTimeSlotIndex index of time slot we should scroll to (bring to top)
 * @param timeSlots start dates (minutes) of all available time slots in a day
 * @param quavaRaMap local times user can't attend mapped by start date of a day
 */
data class AvailabilityState(
    val timeZone: String,
    val selectedDay: Date,
    val selectedTimeSlot: Int? = null,
    val scrollToTimeSlotIndex: Int = 0,
    val timeSlots: List<Int>,
    val quavaRaMap: Map<Date, List<LocalUserBusyTime>> = mapOf()
)
