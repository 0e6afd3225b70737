/*
 * Input for both picker contracts: each subclass fixes the item type, and a null preselection
 * becomes an empty list, so selectedItemIds is never null.
 */
package de.elmenex.messeapp.core.presentation.itempicker

import itempicker.ItemType

sealed class PickItemInput(
    val type: ItemType,
    val selectedItemIds: List<String>,
) {
    class CountryPickItemInput(
        selectedItemIds: List<String>?,
    ) : PickItemInput(
        type = ItemType.COUNTRY,
        selectedItemIds = selectedItemIds.orEmpty(),
    )

    class LanguagePickItemInput(
        selectedItemIds: List<String>?,
    ) : PickItemInput(
        type = ItemType.LANGUAGE,
        selectedItemIds = selectedItemIds.orEmpty(),
    )
}
