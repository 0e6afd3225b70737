/*
 * Carries an optional account email between navigation destinations. toBundle writes it under
 * "accountEmail" and fromBundle reads it back, so both must keep the same key.
 */
package de.elmenex.messeapp.core.fragments.user

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountEmailActivationFragmentArgs(
    val accountEmail: String? = null
) : NavArgs {
    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("accountEmail", this.accountEmail)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountEmailActivationFragmentArgs {
            bundle.classLoader = AccountEmailActivationFragmentArgs::class.java.classLoader
            val __accountEmail : String?
            if (bundle.containsKey("accountEmail")) {
                __accountEmail = bundle.getString("accountEmail")
            } else {
                __accountEmail = null
            }
            return AccountEmailActivationFragmentArgs(__accountEmail)
        }
    }
}
