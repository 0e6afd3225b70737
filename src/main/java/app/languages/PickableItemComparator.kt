package app.languages

import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem

class PickableItemComparator : Comparator<PickableItem> {
    /**
     * Orders items by c() through compareValues, so null values sort first.
     */
    override fun compare(o1: PickableItem, o2: PickableItem): Int =
            compareValues(o1.c(), o2.c())
}
