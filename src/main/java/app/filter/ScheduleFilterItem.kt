/*
 * One selectable schedule filter: its label, selection flag and appointment status.
 */
package app.filter

import app.appointment.AppointmentStatus

data class ScheduleFilterItem(
    val title: String,
    val selected: Boolean,
    val type: AppointmentStatus
)
