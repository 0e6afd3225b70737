/*
 * Sets up the tab-pager screen for editing interests. It hides the group header, sets the headline
 * and the done label, and makes the done title save the profile and return the selected interest
 * ids to the calling activity before closing it. The view model is scoped to the interests
 * navigation graph, so other fragments in that graph share it.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import androidx.navigation.navGraphViewModels
import app.res.ResourceIds2
import app.res.ResourceIds
import app.binding.TabPagerBinding
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.InterestsViewModel
import app.extensions.hide

class EditInterestsFragment: EditInterestsFragmentBase() {
    /**
     * Renames the generated getter so it does not clash on the JVM with the getViewModel override
     * below.
     */
    @get:JvmName("viewModelValue")
    private val viewModel by navGraphViewModels<InterestsViewModel>(ResourceIds2.interestsNavGraph)
    override fun getViewModel() = viewModel

    override fun bindContent(binding: TabPagerBinding) {
        binding.run {
            groupHeader.hide()
            subtitleText.gravity = Gravity.START
            subtitleText.setText(ResourceIds.editInterestsHeadline)
            titleText.setText(ResourceIds.interestsDoneButton)
            titleText.setOnClickListener {
                viewModel.saveProfile()
                // The result is set before finish so that it goes back with the closing activity,
                // as a typed array under the SelectedCategoryIds key.
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(
                        "MatchInterestsActivity.SelectedCategoryIds",
                        viewModel.selectedInterestIds.toTypedArray()
                    )
                )
                activity.finish()
            }
            // Only the top padding changes, to 30 dp converted to pixels; the other sides keep
            // their current values.
            subtitleText.setPadding(
                subtitleText.paddingLeft,
                AppUtils.dpToPx(30f),
                subtitleText.paddingRight,
                subtitleText.paddingBottom
            )
        }
    }
}
