/*
 * Builds the action from the email activation screen to the token screen. It packs the email under
 * "accountEmail", the key that AccountTokenFragmentArgs.fromBundle requires to be present and
 * non-null.
 */
package de.elmenex.messeapp.core.fragments.user

import android.os.Bundle
import androidx.navigation.NavDirections
import app.res.ResourceIds2

class AccountEmailActivationFragmentDirections private constructor() {
    companion object {
        /**
         * The parameter is non-null, so this route always supplies the token screen's required
         * argument.
         */
        fun toAccountTokenFragment(accountEmail: String): NavDirections = ActionAccountEmailActivationFragmentToAccountTokenFragment(accountEmail)
    }

    private data class ActionAccountEmailActivationFragmentToAccountTokenFragment(
        private val accountEmail: String
    ) : NavDirections {
        override val actionId: Int get() = ResourceIds2.actionAccountEmailActivationFragmentToAccountTokenFragment

        @Suppress("DEPRECATION")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("accountEmail", this.accountEmail)
            return result
        }
    }
}
