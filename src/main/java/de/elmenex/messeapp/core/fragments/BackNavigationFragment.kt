/*
 * Routes the back press through navigation: the nav controller goes up, and when navigateUp
 * returns false the ifFalse block finishes the activity.
 */
package de.elmenex.messeapp.core.fragments

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.extensions.ifFalse

abstract class BackNavigationFragment : HiltViewModelFragment() {

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        activity.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp().ifFalse {
                    activity.finish()
                }
            }
        })
    }

}
