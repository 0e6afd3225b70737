/*
 * Screen snapshot defaulting to the initial loading phase, no items and no error.
 */
package app.consent4

data class UserConsentState(
    val viewState: LoadingPhase = LoadingPhase.LOADING_INIT,
    val items: List<UserConsentItem> = listOf(),
    val showError: Boolean = false,
)
