/*
 * Picker actions: load items with an optional filter, clear the list, or pick one item.
 */
package itempicker

import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem

sealed class PickItemAction {

    data class LoadItems(val filter: String?) : PickItemAction()
    object ClearItems : PickItemAction()
    data class PickItem(val item: PickableItem) : PickItemAction()
}
