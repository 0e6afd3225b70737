/*
 * Drives the first onboarding screen: the terms checkbox gates the next and skip buttons, and
 * placeholders in the terms and privacy texts open tracked links. Next first asks the update
 * manager whether an update must be shown. If so, it opens the update dialog, whose outcome
 * returns through EventBus as an UpdateFinishedEvent. On success the current version code is
 * stored and navigation continues; on failure pendingRefresh makes the next onResume open the
 * dialog again. EventBus registration follows the view lifecycle, from onCreateView to
 * onDestroyView.
 */
package de.elmenex.messeapp.core.fragments.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.navigation.fragment.findNavController
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.makeInvisible
import app.extensions.setClickablePlaceholders
import app.extensions.show
import app.binding.OnboardingStartBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.UpdateFinishedEvent
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2

class OnboardingStartFragment : OnboardingStartFragmentBase() {

    /**
     * Set by a failed update event and consumed, then cleared, in the next onResume.
     */
    private var pendingRefresh = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = OnboardingStartBinding.inflate(inflater, container, false)

        // The skip button's visibility and the next button's enabled state both follow this
        // checkbox.
        binding.termsCheckBox.setOnCheckedChangeListener { _, checked ->
            onTermsCheckedChanged(binding, checked)
        }

        // Each URL is resolved once when the view is created and captured by its click lambda.
        val linkTiC = AppUtils.getResourceString(
            ResourceIds.termsConditionsUrl
        )
        // Only the placeholder portion of the text becomes clickable and opens the terms link.
        binding.textTermsConditions.setClickablePlaceholders("agbLink") {
            AppUtils.openUrlTracked(linkTiC)
        }

        val linkPoP = AppUtils.getResourceString(
            ResourceIds.privacyPolicyUrl
        )
        binding.textPrivacyPolicy.setClickablePlaceholders("privacyLink") {
            AppUtils.openUrlTracked(linkPoP)
        }

        binding.btnNext.setOnClickListener { proceed() }
        binding.btnSkipOnboarding.setOnClickListener { onSkipClicked() }

        // Apply the status bar height as top margin when it is known
        AppUtils.getStatusBarHeight()
            .takeIf { it > 0 }?.let {
                (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = it
            }

        // Header height: 5/16 of the screen height
        binding.headerImage.layoutParams.height =
            AppUtils.getScreenHeight() * 5 / 16

        // Show the shadow only when the content is taller than the space
        // left between the header and the footer.
        val updateShadowVisibility = {
            val screenHeight = AppUtils.getScreenHeight()
            val footerHeight = binding.footer.height
            val contentHeight = binding.contentScroll.height
            if (contentHeight > screenHeight - binding.headerImage.height - footerHeight) {
                // Example: screen 2000 px, header 625 px, footer 300 px leaves 1075 px, so 1200 px
                // of content shows the shadow. This lambda only ever shows it, never hides it.
                binding.shadow.show()
            }
        }
        // Posted so the heights are read after layout; before the first layout pass they are still
        // zero.
        binding.footer.post { updateShadowVisibility() }

        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this)

        return binding.root
    }

    /**
     * Skipping ends the whole hosting activity with RESULT_OK instead of navigating within
     * onboarding.
     */
    private fun onSkipClicked() {
        activity.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The next button is enabled, and the skip button shown, only while the terms are accepted.
     */
    private fun onTermsCheckedChanged(binding: OnboardingStartBinding, checked: Boolean) {
        binding.btnNext.isEnabled = checked
        if (checked) {
            binding.btnSkipOnboarding.show()
        } else {
            binding.btnSkipOnboarding.makeInvisible()
        }
    }

    /**
     * Passed to createUpdateDialog as its result callback; it ignores the mandatory flag and
     * returns nothing.
     */
    private fun onStartupResult(mandatory: Boolean) = Unit

    private fun onResumeResult(mandatory: Boolean) = Unit

    /**
     * Forward navigation happens here only when no update is due; otherwise it waits for
     * onUpdateFinishedEvent.
     */
    private fun proceed() {
        val updateManager = AppGlobals.cache.updateManager
        if (updateManager.shouldShowUpdate()) {
            updateManager.createUpdateDialog(true, ::onStartupResult)
        } else {
            findNavController().navigate(ResourceIds2.onboardingStartNext)
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the preference write and
     * navigation below rely on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFinishedEvent(event: UpdateFinishedEvent) {
        if (event.result.isSuccessful) {
            AppUtils.getPreferences().edit {
                // Stores the installed version code before leaving the screen.
                putInt("appVersionCode", AppUtils.getVersionCode())
            }
            findNavController().navigate(ResourceIds2.onboardingStartNext)
        } else {
            // The dialog is not reopened right away; onResume picks this flag up.
            pendingRefresh = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // Cleared before the dialog opens, so later resumes do not reopen it unless another
            // failed event arrives.
            pendingRefresh = false
            AppGlobals.cache.updateManager.createUpdateDialog(true, ::onResumeResult)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
