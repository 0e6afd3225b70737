/*
 * Looks up the item at position i and returns the mapper's result for it; an index out of range
 * throws.
 */
package de.elmenex.messeapp.core.fragments.match

internal class ListIndexMapper(
    private val mapper: (MatchRequestListItem) -> Any,
    private val items: List<MatchRequestListItem>
) : (Int) -> Any {
    override fun invoke(i: Int) = mapper(items[i])
}
