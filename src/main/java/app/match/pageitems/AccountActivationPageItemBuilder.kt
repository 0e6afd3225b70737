/*
 * Builds an AccountActivationPageItem and copies in the login state and the stored profile's
 * email. Both values are read once, when the builder is constructed, not on each getValue call.
 */
package app.match.pageitems

import actions.PageItemBuilder
import match.backend.BackendHelper
import match.backend.UserProfileStore
import javax.inject.Inject
import javax.inject.Provider

class AccountActivationPageItemBuilder @Inject constructor(
    provider: Provider<AccountActivationPageItem>?,
    private val userProfileHelper: UserProfileStore
) : PageItemBuilder<AccountActivationPageItemBuilder, AccountActivationPageItem>(provider) {

    private var activationState = BackendHelper.loginState
    /**
     * This is null when no profile is stored, and the extras then carry a null email.
     */
    private var accountEmail = userProfileHelper.loadUserProfile()?.email

    override fun getValue(): AccountActivationPageItem {
        val pageItem = super.getValue()
        pageItem.activationState = activationState
        pageItem.accountEmail = accountEmail
        return pageItem
    }
}
