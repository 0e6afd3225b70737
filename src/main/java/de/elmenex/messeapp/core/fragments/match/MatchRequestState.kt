/*
 * Sealed result type for match requests, with one case for a failed request.
 */
package de.elmenex.messeapp.core.fragments.match

sealed class MatchRequestState {
    data object RequestFailed: MatchRequestState()
}
