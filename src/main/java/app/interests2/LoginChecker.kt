package app.interests2

import match.backend.BackendHelper
import javax.inject.Inject

/**
 * Whether the user is logged in to the networking backend, as stored after the last login or
 * logout.
 */
class LoginChecker @Inject constructor() {
    fun isLoggedIn(): Boolean = BackendHelper.isLoggedInStored()

    operator fun invoke(): Boolean = isLoggedIn()
}
