/*
 * Rebuilds the arguments of the account activation info screen from a navigation Bundle; the
 * single boolean flag falls back to false when its key is absent.
 */
package de.elmenex.messeapp.core.fragments.user

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountActivationInfoFragmentArgs(
    val hideRegisterButton: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountActivationInfoFragmentArgs {
            bundle.classLoader = AccountActivationInfoFragmentArgs::class.java.classLoader
            val __hideRegisterButton : Boolean
            // A missing key and a stored false give the same result, so a caller cannot tell them
            // apart.
            if (bundle.containsKey("hideRegisterButton")) {
                __hideRegisterButton = bundle.getBoolean("hideRegisterButton")
            } else {
                __hideRegisterButton = false
            }
            return AccountActivationInfoFragmentArgs(__hideRegisterButton)
        }
    }
}
