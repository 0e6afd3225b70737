/*
 * Stores the selected hall or entity IDs under the same keys the reader uses, and each save
 * replaces the whole stored set for that type.
 */
package solrarix.selection

import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject
import mapfilter.FilterItemType

class SelectedIdsWriter @Inject constructor(
    private val keyValueStorage: KeyValueStore
) {

    fun save(value: List<String>, type: FilterItemType) {
        when (type) {
            // Converting with toSet collapses duplicates, so ["a","a","b"] is stored as two IDs,
            // and the list order is not guaranteed to survive a read.
            FilterItemType.HALL -> keyValueStorage.setValue(
                KeyValueStore.StoreKey.GM_HALL_PLAN_SELECTED_HALL_IDS,
                value.toSet()
            )
            FilterItemType.ENTITY -> keyValueStorage.setValue(
                KeyValueStore.StoreKey.GM_HALL_PLAN_SELECTED_ENTITY_IDS,
                value.toSet()
            )
        }
    }
}
