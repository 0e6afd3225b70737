/*
 * Looks up the item at position i and returns the mapper's result, which may be null; an index out
 * of range throws.
 */
package de.elmenex.messeapp.core.fragments.match

internal class NullableListIndexMapper(
    private val mapper: (MatchRequestListItem) -> Any?,
    private val items: List<MatchRequestListItem>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = mapper(items[i])
}
