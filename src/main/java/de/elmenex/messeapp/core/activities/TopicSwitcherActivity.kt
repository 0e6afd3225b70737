package de.elmenex.messeapp.core.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDelegate
import app.res.AppGlobals
import app.res.TopicManager
import app.res.ViewIds
import app.consent.optin.OptInConsentFragment
import de.elmenex.messeapp.core.tools.AppUtils
import events.UpdateFinishedEvent
import javax.inject.Inject
import org.androidannotations.annotations.EActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shortcuts.AppShortcutManager
import events.TopicSwitchedEvent
import app.update.UpdateManager

/**
 * Handles the startup flow: switching topics, showing the onboarding, checking for updates and opening the main activity.
 */
@EActivity(resName = "activity_topic_switcher")
open class TopicSwitcherActivity : DrawerActivityBase() {
    companion object {}

    override fun isRootScreen(): Boolean = false
    
    @Inject
    lateinit var topicManager: TopicManager

    @Inject
    lateinit var updateManager: UpdateManager

    @Inject
    lateinit var shortcutManager: AppShortcutManager

    // Flag that marks if there are multiple topics available. This changes the way how the activity is closed (concurrently to the current topic or as a permanent exit).
    private var hasMultipleEntries = false

    // Set if there is exactly one topic and no consent is required.
    private var needsOnboardingStart = false
    /**
     * Not written to the saved state, unlike onboardingSkippedOrCompleted, so it is lost when the
     * activity is recreated.
     */
    private var onboardingCancelled = false
    private var onboardingSkippedOrCompleted = false

    /**
     * Called after update check result.
     */
    private fun onUpdateChecked(result: Boolean) {
        // On a false result the action extras stay, and the main activity still receives them
        // later.
        if (result) {
            // Drop the pending action extras.
            clearActionExtras()
        }
    }

    /**
     * Both extras must be strings; an ActionParam stored as a string array does not count here.
     */
    private fun hasActionExtras() =
        intent.getStringExtra("Extra.ActionType") != null && intent.getStringExtra("Extra.ActionParam") != null

    private fun clearActionExtras() {
        intent.removeExtra("Extra.ActionType")
        intent.removeExtra("Extra.ActionParam")
    }

    /**
     * Quickly switch to a different topic passed through extras.
     */
    private fun applyTopicExtra() {
        if (intent.hasExtra("Extra.TopicId")) {
            val topicId = intent.getStringExtra("Extra.TopicId")

            // Consume the topic ID.
            intent.removeExtra("Extra.TopicId")
            topicManager.switchTo(topicManager.findTopic(topicId, false), true)
        }
    }

    /**
     * Checks if the onboarding should be shown.
     * This is only the case if...
     * - onboarding is enabled
     * - onboarding is not completed
     * - onboarding is not skipped (meaning that the user actively chose to return to the topic selection)
     * - the app has exactly one topic
     * - no action parameters are provided, unless an update is pending
     */
    private fun shouldShowOnboarding(): Boolean {
        if (!settings.isShowOnboarding) return false

        // The persisted preference covers earlier launches; the field covers the onboarding just
        // finished in this instance.
        return !AppUtils.getPreferences().getBoolean("OnboardingCompleted", false)
                && !onboardingSkippedOrCompleted
                && topicManager.hasSingleTopic()
                && (!hasActionExtras() || updateManager.shouldShowUpdate())
    }

    override fun onStartActivityResult(result: ActivityResult) {
        super.onStartActivityResult(result)

        // Remember how the onboarding was left.
        if (result.resultCode == RESULT_CANCELED) {
            onboardingCancelled = true
        } else if (result.resultCode == RESULT_OK) {
            onboardingSkippedOrCompleted = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppUtils.setTranslucentStatusBar(this, true)

        // Always use the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        super.onCreate(savedInstanceState)

        // If there are multiple topics to choose from, we should behave as a permanent screen.
        hasMultipleEntries = settings.getTopics().size > 1
        needsOnboardingStart = settings.getTopics().size == 1 && !settings.isConsentRequired

        // Show the consent screen if consent is required.
        if (settings.isConsentRequired)
            // While consent is required, onResume skips handleStartup, so the consent fragment
            // alone moves the flow on.
            supportFragmentManager
                .beginTransaction()
                .replace(ViewIds.fragmentContainer, OptInConsentFragment())
                .commit()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Restore the onboarding state in case of recreation.
        onboardingSkippedOrCompleted = savedInstanceState.getBoolean("onboardingSkippedOrCompleted")
    }

    override fun onResume() {
        super.onResume()

        // Switch to the topic passed through the intent, if any.
        applyTopicExtra()

        // Only handle startup flow when no consent necessary.
        if (!settings.isConsentRequired) {
            handleStartup()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("onboardingSkippedOrCompleted", onboardingSkippedOrCompleted)
    }

    /**
     * Refreshes the app shortcuts after a topic switch.
     */
    @CallSuper
    override fun onTopicSwitchedEvent(event: TopicSwitchedEvent) {
        super.onTopicSwitchedEvent(event)

        shortcutManager.updateShortcuts()
    }

    /**
     * Once the update state flow changes, we might need to switch to the main activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onUpdateFinishedEvent(event: UpdateFinishedEvent) {
        // On failure the action extras are dropped first, so showMainIfReady continues only if
        // needsOnboardingStart is set.
        if (event.result.isSuccessful) {
            openMainActivity()
        } else {
            clearActionExtras()

            // Otherwise continue the startup flow without the action extras.
            showMainIfReady()
        }
    }

    protected open fun handleStartup() {
        // If onboarding was cancelled and we have only one topic, quit the app instead of moving to the onboarding.
        if (onboardingCancelled) {
            // With several topics the switcher stays open for a new choice. The flag is never
            // reset, so every later resume returns here.
            if (topicManager.hasSingleTopic()) {
                finish()
            }

            // Leave onboarding without acting as the user has chosen to exit.
            return;
        }

        if (shouldShowOnboarding()) {
            // Assign a topic if has not been assigned explicitly before showing onboarding.
            if (topicManager.current == null) {
                topicManager.switchTo(topicManager.findLatestTopic(), false)
            }

            // The onboarding result comes back through onStartActivityResult, which sets one of
            // the two flags.
            startActivityLauncher.launch(Intent(this, OnboardingActivity::class.java))
        } else {
            showMainIfReady()
        }
    }

    /**
     * Starts the main flow if there is exactly one topic without consent or action extras are given.
     */
    protected fun showMainIfReady() {
        // Without onboarding start or action extras, nothing happens and the screen keeps showing.
        if (needsOnboardingStart || hasActionExtras()) {
            startMainFlow()
        }
    }

    /**
     * Opens the main activity and passes on the action extras.
     */
    @CallSuper
    protected open fun openMainActivity() {
        // Assign a topic if none is set yet.
        if (topicManager.current == null) {
            topicManager.switchTo(topicManager.findLatestTopic(), false)
        }

        val intent = Intent(this, AppGlobals.appInstance.mainActivityClass).also {
            it.run {
                // Share intent parameters
                putExtra("Extra.ActionType", getIntent().getStringExtra("Extra.ActionType"))
                // A string ActionParam is preferred, and a string array is the fallback. Both are
                // read before clearActionExtras removes them from this activity's intent.
                getIntent().getStringExtra("Extra.ActionParam")?.let { param ->
                    putExtra("Extra.ActionParam", param)
                } ?: putExtra("Extra.ActionParam", getIntent().getStringArrayExtra("Extra.ActionParam"))

                // The actions were handled.
                clearActionExtras()
            }
        }
        // The action extras were cleared above, so a later resume of this activity does not
        // forward them a second time.
        startActivity(intent)

        // With multiple topics the topic switcher stays open.
        if (!hasMultipleEntries) finish()
    }

    /**
     * Shows the update dialog and handles its result.
     */
    protected fun waitForUpdate() {
        // The dialog result only decides whether the action extras are dropped; opening the main
        // activity follows UpdateFinishedEvent.
        updateManager.showUpdateDialog { result -> onUpdateChecked(result) }
    }

    fun startMainFlow() {
        // When an update is due, the main activity opens only after onUpdateFinishedEvent.
        if (updateManager.shouldShowUpdate()) {
            waitForUpdate()
        } else {
            openMainActivity()
        }
    }
}
