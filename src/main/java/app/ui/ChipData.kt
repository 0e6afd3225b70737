/*
 * Holds one chip's id, its display name and whether it is selected.
 */
package app.ui

data class ChipData(
    val id: String,
    val name: String,
    val isSelected: Boolean,
)
