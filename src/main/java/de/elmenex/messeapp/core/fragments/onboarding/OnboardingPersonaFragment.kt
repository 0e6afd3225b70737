/*
 * Builds a scrolling list of selectable persona cards, one for each configured onboarding step.
 * The chosen persona is kept in a view model scoped to the onboarding navigation graph, so later
 * onboarding screens can read it. Each card can expand or collapse its description. Tapping a card
 * or its checkbox makes it the only checked card, or clears the choice if that card was already
 * selected. The title view is enabled only while a persona is selected and navigates to the login
 * step, and back presses pop the navigation stack.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.binding.CardCheckBinding
import app.binding.ScrollPageBinding
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.OnboardingViewModel
import app.extensions.hide
import app.extensions.isNotNullOrBlank
import app.extensions.show
import javax.inject.Inject

class OnboardingPersonaFragment : OnboardingPersonaFragmentBase() {

    @Inject
    lateinit var settings: OnboardingConfig

    /**
     * Fragments that request this view model with the same graph id share one instance, so the
     * selection survives moving between onboarding screens.
     */
    val viewModel: OnboardingViewModel by navGraphViewModels(R.id.onboardingFragment)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = ScrollPageBinding.inflate(inflater, container, false)

        // Each card is inflated with attachToParent true, so it is added to the linear container
        // in config order. The cards are then paired with their steps by zip, which relies on both
        // lists having the same order and length.
        val groups = settings.onboardingSteps.mapIndexed { index, step ->
            CardCheckBinding.inflate(inflater, binding.linear, true).apply {
                trailingImage.setImageResource(step.iconInactive)
                subtitleView.text = step.title
                textDescriptionPersona.text = step.description

                // Only the first card opens with its description shown, and its icon offers
                // collapse. Other cards keep the visibility set in the layout.
                if (index == 0 && step.description.isNotNullOrBlank()) {
                    // the first description is initially shown, to allow to collapse
                    textDescriptionPersona.show()
                    leadingImage.setImageResource(R.drawable.ic_collapse)
                }

                if (step.description.isNotNullOrBlank()) {
                    // toggle the description
                    leadingImage.setOnClickListener {
                        // The view's current visibility is the toggle state, and the icon is
                        // switched to offer the opposite action.
                        if (textDescriptionPersona.visibility == View.VISIBLE) {
                            AppUtils.collapseView(textDescriptionPersona)
                            leadingImage.setImageResource(R.drawable.ic_expand)
                        } else {
                            AppUtils.expandView(textDescriptionPersona)
                            leadingImage.setImageResource(R.drawable.ic_collapse)
                        }
                    }
                } else {
                    // With no description there is nothing to toggle, so the expand control is
                    // hidden.
                    leadingImage.hide()
                }
            }
        }.run { zip(settings.onboardingSteps) }

        groups.forEach { (group, groupData) ->
            val selectHandler: (View) -> Unit = {
                // deselect all groups
                groups.forEach { (otherGroup, otherGroupData) ->
                    otherGroup.checkBox.isChecked = false
                    otherGroup.trailingImage.setImageResource(otherGroupData.iconInactive)
                }

                groupData.also { clickedGroup ->

                    // toggle current group
                    viewModel.selectedPersona = clickedGroup.takeIf { it != viewModel.selectedPersona }
                    viewModel.rootInterestIds = clickedGroup.linkedRootInterestIds

                    // set state for current group
                    (viewModel.selectedPersona != null).also {
                        group.checkBox.isChecked = it
                        group.trailingImage.setImageResource(if (it) groupData.icon else groupData.iconInactive)
                        binding.title.isEnabled = it
                    }
                }

            }

            // When the view is recreated, the checked state is restored by comparing each step
            // with the stored persona using equals.
            group.checkBox.isChecked = (groupData == viewModel.selectedPersona)
            group.cardView.setOnClickListener(selectHandler)
            group.checkBox.setOnClickListener(selectHandler)
        }

        binding.title.isEnabled = viewModel.selectedPersona != null
        binding.title.setOnClickListener {
            findNavController().navigate(R.id.action_onboardingPersonaFragment_to_onboardingLoginFragment)
        }

        // Moves the top image below the status bar. A height of zero or less leaves the margin
        // from the layout unchanged.
        AppUtils.getStatusBarHeight()
                .takeIf { it > 0 }
                ?.let {
                    (binding.imageSecond.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topMargin = it
                    }
                }

        val dispatcher = requireActivity().onBackPressedDispatcher
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        // Registering with viewLifecycleOwner removes the callback when this view is destroyed.
        dispatcher.addCallback(viewLifecycleOwner, callback)

        return binding.root
    }
}
