/*
 * Supplies the ordering used to sort picker language items, comparing them by title only.
 */
package app.languages

import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem

class PickableItemComparator : Comparator<PickableItem> {
    /**
     * Orders items by title through compareValues.
     */
    override fun compare(o1: PickableItem, o2: PickableItem): Int =
            compareValues(o1.title, o2.title)
}
