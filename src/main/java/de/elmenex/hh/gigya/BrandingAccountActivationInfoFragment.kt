/*
 * Starts the account activation activity from the register button and passes a successful result
 * on to the hosting activity.
 */
package de.elmenex.hh.gigya

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import de.elmenex.hh.pageitem.BrandingAccountActivationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

open class BrandingAccountActivationInfoFragment
    : Hilt_BrandingAccountActivationInfoFragment(), CoroutineScope by MainScope() {

    // Registered as a field so it exists before the fragment starts; RESULT_OK sets OK on the host
    // and finishes it, other results leave it open.
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onRegisterButtonClicked() {
        // Returns without launching when there is no context.
        BrandingAccountActivationActivity.launch(activityResultLauncher, context ?: return)
    }


}
