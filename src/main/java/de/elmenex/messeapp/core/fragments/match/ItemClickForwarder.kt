/*
 * Wraps a request-item callback in a function class that passes each tapped item through
 * unchanged.
 */
package de.elmenex.messeapp.core.fragments.match

import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem.MatchRequestItem

internal class ItemClickForwarder(
    private val callback: (item: MatchRequestItem) -> Unit
) : (MatchRequestItem) -> Unit {
    override fun invoke(params: MatchRequestItem) = callback(params)
}
