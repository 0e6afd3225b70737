/*
 * Reads the stored hall or entity ID sets from the key-value store and returns them as a list.
 * When nothing has been stored, an empty set is used as the default, so the result is an empty
 * list.
 */
package solrarix.selection

import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject
import mapfilter.FilterItemType

class SelectedIdsReader @Inject constructor(
    private val keyValueStorage: KeyValueStore
) {

    /**
     * The list order follows the stored set's iteration order and holds no duplicates.
     */
    fun load(type: FilterItemType): List<String> = when (type) {
        FilterItemType.HALL ->
            keyValueStorage.getValue(
                KeyValueStore.StoreKey.GM_HALL_PLAN_SELECTED_HALL_IDS,
                emptySet<String>()
            ).toList()
        FilterItemType.ENTITY ->
            keyValueStorage.getValue(
                KeyValueStore.StoreKey.GM_HALL_PLAN_SELECTED_ENTITY_IDS,
                emptySet<String>()
            ).toList()
    }
}
