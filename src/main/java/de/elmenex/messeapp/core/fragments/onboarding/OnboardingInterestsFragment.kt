/*
 * Fills the shared tab-pager layout for the onboarding interests step, giving the base class the
 * graph-scoped view model and turning the title text into the control that moves on.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.view.Gravity
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.binding.TabPagerBinding
import de.elmenex.messeapp.core.viewmodels.OnboardingViewModel
import app.extensions.show
import de.elmenex.di.R

class OnboardingInterestsFragment: OnboardingInterestsFragmentBase() {

    // Scoped to the onboarding navigation graph
    private val onboardingViewModel by navGraphViewModels<OnboardingViewModel>(R.id.navigation_onboarding)

    override fun getViewModel(): OnboardingViewModel = onboardingViewModel

    override fun bindContent(binding: TabPagerBinding) {
        binding.groupHeader.show()
        // Both gravity flags together centre the subtitle within its view.
        binding.subtitleText.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        binding.subtitleText.setText(R.string.terms_of_use_subtitle)
        binding.titleText.setText(R.string.alert_ok)
        // The title text, labelled with the OK string, acts as the next button; a tap navigates
        // along action_start.
        binding.titleText.setOnClickListener {
            nextButtonClicked()
        }
    }

    private fun nextButtonClicked() {
        findNavController().navigate(R.id.action_start)
    }
}
