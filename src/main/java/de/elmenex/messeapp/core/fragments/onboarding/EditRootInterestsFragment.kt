/*
 * Sets up the root-interests list screen and decides where its next step leads. When
 * isRealmEnabled is true, the flow continues to the next screen through the base navigation.
 * Otherwise this screen is the last one, so it saves the profile and returns the root interest ids
 * to the calling activity. It shares the interests-graph view model with EditInterestsFragment.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import androidx.navigation.navGraphViewModels
import app.res.ResourceIds2
import app.res.ResourceIds
import app.binding.RecyclerPanelBinding
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.InterestsViewModel
import app.extensions.hide

class EditRootInterestsFragment: EditRootInterestsFragmentBase() {
    /**
     * Renamed getter, which avoids a JVM clash with the getViewModel override.
     */
    @get:JvmName("viewModelValue")
    private val viewModel by navGraphViewModels<InterestsViewModel>(ResourceIds2.interestsNavGraph)
    override fun getViewModel() = viewModel

    override fun bindContent(binding: RecyclerPanelBinding) {
        binding.run {
            groupHeader.hide()
            footerView.gravity = Gravity.START
            footerView.setText(ResourceIds.editRootInterestsHeadline)
            footerView.setPadding(
                footerView.paddingLeft,
                AppUtils.dpToPx(30f),
                footerView.paddingRight,
                footerView.paddingBottom
            )
            // The label follows the same flag that navigateNext checks, so "next" or "done"
            // matches what a tap does.
            if (viewModel.isRealmEnabled) {
                titleView.setText(ResourceIds.interestsNextButton)
            } else {
                titleView.setText(ResourceIds.interestsDoneButton)
            }
        }
    }

    /**
     * With the flag off, the result carries rootInterestIds rather than selectedInterestIds, under
     * the same key that EditInterestsFragment uses.
     */
    override fun navigateNext() {
        if (viewModel.isRealmEnabled) {
            super.navigateNext()
        } else {
            viewModel.saveProfile()
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(
                    "MatchInterestsActivity.SelectedCategoryIds",
                    viewModel.rootInterestIds.toTypedArray()
                )
            })
            activity.finish()
        }
    }
}
