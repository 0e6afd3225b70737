/*
 * Reads the token screen's arguments from a navigation Bundle. The account email is required, so a
 * missing key and a null value both throw IllegalArgumentException.
 */
package de.elmenex.messeapp.core.fragments.user

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountTokenFragmentArgs(
    val accountEmail: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountTokenFragmentArgs {
            bundle.classLoader = AccountTokenFragmentArgs::class.java.classLoader
            val __accountEmail : String?
            if (bundle.containsKey("accountEmail")) {
                __accountEmail = bundle.getString("accountEmail")
                // Checking the key alone is not enough, because a bundle can hold the key with a
                // null value, as putString stores it when given null.
                if (__accountEmail == null) {
                    throw IllegalArgumentException("Argument \"accountEmail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountEmail\" is missing and does not have an android:defaultValue")
            }
            return AccountTokenFragmentArgs(__accountEmail)
        }
    }
}
