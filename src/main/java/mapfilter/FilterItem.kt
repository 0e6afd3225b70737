/*
 * Describes one filter choice by id, display name and FilterItemType.
 */
package mapfilter

data class FilterItem(val id: String, val name: String, val type: FilterItemType)
