/*
 * Builds an onboarding page whose title acts as a proceed button. A tap first asks the update
 * manager whether an update should be shown, and if so it shows the update dialog instead of
 * navigating. The layout adapts to the screen: the second image is pushed below the status bar,
 * and the first image takes a fixed share of the screen height.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.res.AppGlobals
import app.res.ResourceIds2
import app.binding.PageLayoutBinding
import de.elmenex.messeapp.core.tools.AppUtils

class OnboardingDataScreenFragment: OnboardingDataScreenFragmentBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view from super is discarded; this binding's root is the view that gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = PageLayoutBinding.inflate(inflater, container, false)
        binding.run {
            title.setOnClickListener { checkAndProceed() }
            // A height of 0 or less leaves the layout's own top margin unchanged.
            AppUtils.getStatusBarHeight().let { height ->
                if (height > 0) {
                    (imageSecond.layoutParams as ConstraintLayout.LayoutParams).topMargin = height
                }
            }
            // Uses integer math for 5/16 of the screen height: a 1920 px screen gives 600 px.
            imageFirst.layoutParams.height = AppUtils.getScreenHeight() * 5 / 16
        }
        return binding.root
    }

    private fun checkAndProceed() {
        AppGlobals.cache.updateManager.run {
            if (shouldShowUpdate()) {
                showUpdateDialog {  }
            } else {
                findNavController().navigate(ResourceIds2.onboardingDataNextAction)
            }
        }
    }
}
