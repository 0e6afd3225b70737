package match.backend

/**
 * Pairs a login result with an optional ticket shop link, which stays null unless a caller passes
 * one.
 */
data class ProfileConnectionData(
    val state: LoginResult,
    val ticketShopUrl: String? = null
)

/**
 * Receives the outcome of a login or registration with the match backend.
 */
typealias ConnectToMatchBackendListener = (ProfileConnectionData) -> Unit
