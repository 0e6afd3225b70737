/*
 * Turns a click on a request item's action button into an ActionButtonClickEvent with the chosen
 * ConnectionAction, and passes it straight to the view model's handleEvent.
 */
package de.elmenex.messeapp.core.fragments.match

import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem.MatchRequestItem
import match.backend.MatchApiClient.ConnectionAction

internal class ActionClickForwarder(
    private val model: MatchRequestListViewModel
) : (MatchRequestItem, ConnectionAction) -> Unit {
    override fun invoke(requestItem: MatchRequestItem, actionType: ConnectionAction) {
        val event = MatchRequestListEvent.ActionButtonClickEvent(requestItem, actionType)
        model.handleEvent(event)
    }
}
