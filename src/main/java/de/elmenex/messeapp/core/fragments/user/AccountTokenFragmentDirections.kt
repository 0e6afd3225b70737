/*
 * Builds the action from the token screen back to email activation. The email may be null, yet the
 * bundle always holds the "accountEmail" key, with null when none was given.
 */
package de.elmenex.messeapp.core.fragments.user

import android.os.Bundle
import androidx.navigation.NavDirections
import app.res.ResourceIds2

class AccountTokenFragmentDirections private constructor() {
    companion object {
        /**
         * The default lets callers open the screen without an email, as openEmailActivation does.
         */
        fun toAccountEmailActivationFragment(accountEmail: String? = null): NavDirections = ActionAccountTokenFragmentToAccountEmailActivationFragment(accountEmail)
    }

    private data class ActionAccountTokenFragmentToAccountEmailActivationFragment(
        private val accountEmail: String? = null
    ) : NavDirections {
        override val actionId: Int get() = ResourceIds2.actionAccountTokenFragmentToAccountEmailActivationFragment

        @Suppress("DEPRECATION")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("accountEmail", this.accountEmail)
            return result
        }
    }
}
