package de.elmenex.messeapp.core.presentation.itempicker.model

/**
 * One entry of the item picker: id is what a pick returns, title and subtitle are shown.
 */
data class PickableItem(
    val id: String,
    val title: String,
    val subtitle: String?
)
