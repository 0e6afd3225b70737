/*
 * Stores the chosen statuses under the schedule filter key as a set of their toString values, so
 * duplicates collapse and order is lost.
 */
package schedule.filter

import app.appointment.AppointmentStatus
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class ScheduleFilterSaver @Inject constructor(
    private val keyValueStorage: KeyValueStore,
) {
    fun saveFilterTypes(value: List<AppointmentStatus>) {
        keyValueStorage.setValue(KeyValueStore.StoreKey.SCHEDULE_SELECTED_FILTER_TYPES, value.map { it.toString() }.toSet())
    }
}
