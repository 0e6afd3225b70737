/*
 * Shows the root-interest step of onboarding through the onboarding view model shared across the
 * graph. It fills the panel's header, title and centered footer text, and goes straight to the
 * finish screen when realm support is off.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.view.Gravity
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import de.elmenex.di.R
import app.binding.RecyclerPanelBinding
import de.elmenex.messeapp.core.viewmodels.OnboardingViewModel
import app.extensions.show

class OnboardingRootInterestsFragment : OnboardingRootInterestsFragmentBase() {

    /**
     * The renamed JVM getter keeps the delegated property from clashing with the getViewModel
     * override below.
     */
    @get:JvmName("viewModelValue")

    private val viewModel: OnboardingViewModel by navGraphViewModels(R.id.onboardingFragment)
    override fun getViewModel() = viewModel

    override fun bindContent(binding: RecyclerPanelBinding) {
        binding.groupHeader.show()
        binding.footerView.setText(R.string.open_onboarding_interests_footer)
        binding.footerView.gravity = Gravity.CENTER
        binding.titleView.setText(R.string.open_onboarding_interests_title)
    }

    /**
     * If realm support is not enabled, navigates straight to the finish screen.
     */
    override fun navigateNext() {
        // With realm support on, the base class chooses the next destination.
        if (viewModel.isRealmEnabled)
            super.navigateNext()
        else
            findNavController().navigate(R.id.action_onboardingRootInterestFragment_to_onboardingPartFinishFragment)
    }
}
