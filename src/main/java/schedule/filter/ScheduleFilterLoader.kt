/*
 * Reads the saved schedule filter from KeyValueStore as a set of names. It turns those names back
 * into AppointmentStatus values and drops any name that findByName cannot resolve.
 */
package schedule.filter

import app.appointment.AppointmentStatus
import app.appointment.findByName
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class ScheduleFilterLoader @Inject constructor(
    private val keyValueStorage: KeyValueStore,
) {
    fun loadFilterTypes(): List<AppointmentStatus> =
        keyValueStorage.getValue(KeyValueStore.StoreKey.SCHEDULE_SELECTED_FILTER_TYPES, emptySet<String>())
            .mapNotNull { it.findByName() }
            .toList()
}
