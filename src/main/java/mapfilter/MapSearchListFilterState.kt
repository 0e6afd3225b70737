/*
 * Holds the hall and entity filters on offer plus the selected ids, which stay reassignable; all
 * default to empty.
 */
package mapfilter

data class MapSearchListFilterState(
    var selectedHallIds: List<String> = emptyList(),
    var selectedEntityIds: List<String> = emptyList(),
    val availableEntities: List<FilterItem> = emptyList(),
    val availableHalls: List<FilterItem> = emptyList()
)
