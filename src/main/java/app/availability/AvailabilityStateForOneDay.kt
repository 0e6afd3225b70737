package app.availability

import java.util.Date

/**
 * State for a Calendar Page Item as a summary information about an individual date
 * containing the concrete time slots of the day
 * @param isLoading uses for loading busy times of user
 * @param day to display
 * @param dayString formatted day name
 * @param timeSlots times slots of the day
 */
data class AvailabilityStateForOneDay(
    val isLoading: Boolean,
    val day: Date,
    val dayString: String,
    val timeSlots: List<TimeSlotItem>
)
