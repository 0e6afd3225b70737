/*
 * Drives a profile settings screen that shows the signed-in user's email, the last favorites sync
 * time and a match-profile switch, and handles logout and account deletion. onCreate inflates the
 * view binding and onViewsReady wires it up, so the binding must exist before any handler touches
 * it. Logout happens in two phases. Confirming the dialog pushes an updated profile, sets
 * logoutPending and starts a favorites sync; the EventBus sync-completed or sync-failed handler
 * then performs the backend logout. Deletion and match toggling call BackendHelper and refresh the
 * UI from the result, with a progress overlay shown while they run.
 */
package de.elmenex.messeapp.core.activities

import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import app.res.AppGlobals
import app.res.OnboardingConfig
import app.binding.ProfileSettingsBinding
import permission4.BelowAndroid11Check
import app.config.ScreenHost
import app.coroutines.createScope
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tools.ViewUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import events.SyncStartedEvent
import events.SyncFailedEvent
import events.MatchProfileUpdatedEvent
import events.SyncCompletedEvent
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import match.backend.UserProfileStore
import org.androidannotations.annotations.EActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionTracker
import app.sync.FavoriteManager
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

@EActivity
open class ProfileSettingsActivity : ProfileSettingsInjectingBase(), CoroutineScope {
    /**
     * Assigned in onCreate. Every view access goes through it, so any handler that runs before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ProfileSettingsBinding

    @Inject lateinit var userProfileHelper: UserProfileStore
    @Inject lateinit var keyValueStorage: KeyValueStore
    @Inject lateinit var appFactory: PermissionTracker.PermissionTrackerFactory
    @Inject lateinit var settingsStore: ScreenHost
    @Inject lateinit var appSettings: OnboardingConfig
    @Inject lateinit var favoriteManager: FavoriteManager
    @Inject lateinit var syncScheduler: BelowAndroid11Check

    /**
     * Subclasses override this to show the privacy section. With the default false, onViewsReady
     * hides the header, divider and entry.
     */
    open val isPrivacyEnabled: Boolean = false
    /**
     * Set to true only in the update callback of onLogoutConfirmed. The sync event handlers read
     * it to decide whether to log out, and handleSyncLogout clears it.
     */
    private var logoutPending: Boolean = false

    /**
     * The activity implements CoroutineScope by delegating to this scope, so every launch called
     * on the activity runs in it.
     */
    private val scope = createScope("ProfileSettingsAct")
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getDefaultTitleResId(): Int = app.res.ResourceIds.profile_settings_title

    override fun isRootScreen(): Boolean = true

    /**
     * Stores the current epoch milliseconds under the login-screen key. CallSuper makes overrides
     * keep this write.
     */
    @CallSuper
    protected open fun markLoginScreenDisplayed() {
        keyValueStorage.setValue(KeyValueStore.StoreKey.LOGIN_SCREEN_LAST_DISPLAY_TIME, System.currentTimeMillis())
    }

    /**
     * The flag is cleared before the backend call, so a later sync event cannot start a second
     * logout. A true result records the login-screen time and closes the screen. Any other result
     * only hides the overlay, which re-enables the logout button.
     */
    private fun handleSyncLogout() {
        logoutPending = false
        BackendHelper.logout { result ->
            if (result == true) {
                markLoginScreenDisplayed()
                finish()
            } else {
                setProgressOverlayVisible(false)
            }
        }
    }

    /**
     * The timestamp is in epoch milliseconds. A value of 0, or a missing profile, shows the "never
     * synced" text. Otherwise the label becomes the prefix, the date and the time, each formatted
     * with android.text.format.DateFormat, so the device locale and 12/24-hour setting apply.
     */
    private fun updateFavSyncTime(lastFavSyncTime: Long) {
        val lastFavSyncTimeLabel = viewBinding.lastFavSyncTimeLabel
        if (lastFavSyncTime > 0 && userProfileHelper.loadUserProfile() != null) {
            val lastSyncDate = Date(lastFavSyncTime)
            lastFavSyncTimeLabel.text = StringBuilder(AppUtils.getResourceString(app.res.ResourceIds.last_fav_sync_label)).append(" ").append(
                DateFormat.getDateFormat(this).format(lastSyncDate)
            ).append(" ").append(
                DateFormat.getTimeFormat(this).format(lastSyncDate)
            )
        } else {
            lastFavSyncTimeLabel.setText(app.res.ResourceIds.fav_sync_never)
        }
    }

    /**
     * Besides the overlay, this disables the logout button and dims it to 40% alpha, which stops a
     * second logout while one is running. The delete-account button is not touched.
     */
    private fun setProgressOverlayVisible(visible: Boolean) {
        if (visible) {
            viewBinding.loadingOverlay.progressOverlay.show()
            viewBinding.logoutButton.setEnabled(false)
            viewBinding.logoutButton.setAlpha(0.4f)
        } else {
            viewBinding.loadingOverlay.progressOverlay.hide()
            viewBinding.logoutButton.setEnabled(true)
            viewBinding.logoutButton.setAlpha(1.0f)
        }
    }

    /**
     * Only the positive button does work. The cancel handler is empty, and the dialog closes
     * itself on the button press.
     */
    private fun showDeleteUserAccountConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle(app.res.ResourceIds.delete_account_title)
            .setMessage(app.res.ResourceIds.delete_account_message)
            .setPositiveButton(app.res.ResourceIds.delete_account_confirm) { dialog, which -> onDeleteAccountConfirmed(this) }
            .setNegativeButton(app.res.ResourceIds.cancel) { dialog, which -> onDeleteCancelClicked(dialog, which) }
            .show()
    }

    private fun onDeleteCancelClicked(
        dialog: DialogInterface,
        which: Int
    ) {
    }

    /**
     * Runs in the activity's coroutine scope. The email is read before deletion, and a missing
     * profile yields an empty string, which leads to the normal deleted dialog. The overlay is
     * hidden after either outcome.
     */
    private fun onDeleteAccountConfirmed(activity: ProfileSettingsActivity) {
        activity.launch {
            setProgressOverlayVisible(true)
            val currentEmail = userProfileHelper.loadUserProfile()?.email ?: ""
            val success = BackendHelper.deleteUserProfile()
            if (success == true) {
                // An email containing a fixed test-account suffix gets the session-ended dialog
                // instead of the deleted one. Both dialogs close the activity when dismissed.
                if (currentEmail.contains(".demo.tester@vendor.example")) showSessionEndedDialog() else showAccountDeletedDialog()
            } else
                ViewUtils.showErrorDialog(activity)
            setProgressOverlayVisible(false)
        }
    }

    private fun showAccountDeletedDialog() {
        AlertDialog.Builder(this)
            .setTitle(app.res.ResourceIds.account_deleted_title)
            .setMessage(app.res.ResourceIds.account_deleted_message)
            .setNeutralButton(app.res.ResourceIds.ok) { dialog, which ->
                onAccountDeletedNeutralClicked(dialog, which)
            }
            .setOnDismissListener { dialog -> onAccountDeletedDismissed(this, dialog) }
            .show()
    }

    private fun onAccountDeletedNeutralClicked(dialog: DialogInterface, which: Int) {
    }

    /**
     * Runs on any dismissal, whether from the OK button or from back and outside touches.
     */
    private fun onAccountDeletedDismissed(context: ProfileSettingsActivity, dialog: DialogInterface) {
        context.finish()
        context.markLoginScreenDisplayed()
    }

    /**
     * The checkbox variable is declared before the builder so the positive-button lambda captures
     * it. It is only assigned after show(), since the dialog's views exist from then on. The
     * lambda reads it at click time and sees the assigned value.
     */
    private fun showLogoutConfirmDialog() {
        var deactivateMatchCheckbox: CheckBox? = null
        val dialog = AlertDialog.Builder(this)
            .setView(app.res.ResourceIdsPrimary.dialog_logout)
            .setTitle(app.res.ResourceIds.logout)
            .setPositiveButton(app.res.ResourceIds.logout) { dialog, which ->
                onLogoutConfirmed(
                    this,
                    deactivateMatchCheckbox,
                    dialog,
                    which
                )
            }
            .setNegativeButton(app.res.ResourceIds.cancel, null)
            .show()

        deactivateMatchCheckbox = dialog.findViewById(app.res.ResourceIds2.deactivate_match_checkbox)
        if (deactivateMatchCheckbox != null) {
            deactivateMatchCheckbox.text = AppUtils.getResourceText(app.res.ResourceIds.deactivate_match_profile)
        }
        val warningText = dialog.findViewById<TextView>(app.res.ResourceIds2.warning_text)
        // With match active, the warning is hidden and the checkbox offered. With match inactive,
        // only the warning remains.
        if (userProfileHelper.isMatchActivated()) {
            warningText?.let { it.hide() }
        } else {
            deactivateMatchCheckbox?.let { it.hide() }
        }
    }

    private fun onLogoutConfirmed(
        activity: ProfileSettingsActivity,
        checkbox: CheckBox?,
        dialog: DialogInterface,
        which: Int
    ) {
        var inactiveChecked = false

        // The overlay goes up at once. It is lowered here only when there is no profile; on the
        // normal path handleSyncLogout or finish ends it later.
        activity.setProgressOverlayVisible(true)
        val currentProfile = activity.userProfileHelper.loadUserProfile()
        if (currentProfile == null) {
            activity.setProgressOverlayVisible(false)
            return
        }

        // The new matchActivated is true only when match is currently active, the checkbox was
        // found and it is unchecked. For example, active with the box ticked gives false, so the
        // profile is deactivated. An inactive match always stays false.
        if (activity.userProfileHelper.isMatchActivated()) {
            inactiveChecked = checkbox != null && !checkbox!!.isChecked()
        }
        val updateProfile = currentProfile.copy(matchActivated = inactiveChecked)
        // Runs on the IO dispatcher. The actual logout waits for a favorites sync: the
        // updateProfile callback arms logoutPending and starts the sync, and the sync event
        // handlers finish the job.
        activity.launch(Dispatchers.IO) {
            BackendHelper.updateUserProfile(updateProfile)
            BackendHelper.updateProfile(updateProfile) {
                activity.logoutPending = true
                activity.favoriteManager.syncFavorites(0)
            }
        }
    }

    /**
     * onDismiss runs on every dismissal. The caller uses it to reset the switch.
     */
    private fun showInfoDialog(onDismiss: (DialogInterface) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(app.res.ResourceIds.match_profile_incomplete_title)
            .setMessage(AppUtils.getResourceText(app.res.ResourceIds.match_profile_incomplete_message))
            .setNeutralButton(app.res.ResourceIds.ok) { dialog, which ->
                onInfoDialogNeutralClicked(dialog, which)
            }
            .setOnDismissListener { dialog -> onDismiss(dialog) }
            .show()
    }

    private fun onInfoDialogNeutralClicked(dialog: DialogInterface, which: Int) {
    }

    private fun showSessionEndedDialog() {
        AlertDialog.Builder(this)
            .setTitle(app.res.ResourceIds.session_ended_title)
            .setMessage(app.res.ResourceIds.session_ended_message)
            .setNeutralButton(app.res.ResourceIds.ok) { dialog, which ->
                onSessionEndedNeutralClicked(
                    dialog,
                    which
                )
            }
            .setOnDismissListener { dialog -> onSessionEndedDismissed(this, dialog) }
            .show()
    }

    private fun onSessionEndedNeutralClicked(dialog: DialogInterface, which: Int) {
    }

    private fun onSessionEndedDismissed(context: ProfileSettingsActivity, dialog: DialogInterface) {
        context.finish()
        context.markLoginScreenDisplayed()
    }

    /**
     * Only an active profile, which can be deactivated, or a complete one, which can be activated,
     * may be toggled. Without a stored profile nothing happens.
     */
    private fun toggleMatchProfile() {
        val oldProfile = userProfileHelper.loadUserProfile()
        if (oldProfile == null) return

        if (userProfileHelper.isMatchActivated() || userProfileHelper.isProfileComplete()) {
            viewBinding.matchProfileStatusSwitch.makeInvisible()
            // The switch is swapped for a spinner until the backend callback restores it.
            viewBinding.matchProfileStatusSwitchProgress.show()

            val updateProfile = oldProfile.copy(matchActivated = !oldProfile.matchActivated)

            BackendHelper.updateProfile(updateProfile) { profile: UserProfile? ->
                updateMatchSwitchState()
                viewBinding.matchProfileStatusSwitch.show()
                viewBinding.matchProfileStatusSwitchProgress.makeInvisible()

                trackMatchProfileChange(profile != null && profile.matchActivated)
                EventBus.getDefault().post(MatchProfileUpdatedEvent(profile != null))
            }
        } else {
            // profile is neither activated nor complete: inform the user and reset the switch
            showInfoDialog { viewBinding.matchProfileStatusSwitch.setChecked(false) }
        }
    }

    /**
     * Picks the activate or deactivate action name from the flag. Both events use the profile
     * screen and networking content type.
     */
    private fun trackMatchProfileChange(activated: Boolean) {
        val screenName = AnalyticsTracker.ScreenType.PROFILE.toString()
        val contentName = AnalyticsTracker.ContentType.NETWORKING.toString()
        if (activated) {
            AnalyticsTracker.getInstance().logActionEvent(screenName, "matchProfile_activate", contentName, null)
        } else {
            AnalyticsTracker.getInstance().logActionEvent(screenName, "matchProfile_deactivate", contentName, null)
        }
    }

    /**
     * Mirrors the stored matchActivated into the label and the switch. Without a stored profile
     * the views are left as they are.
     */
    private fun updateMatchSwitchState() {
        val currentProfile = userProfileHelper.loadUserProfile()
        if (currentProfile == null) return

        if (currentProfile.matchActivated) {
            viewBinding.matchStatusLabel.setText(app.res.ResourceIds.match_profile_active)
            viewBinding.matchProfileStatusSwitch.setChecked(true)
        } else {
            viewBinding.matchStatusLabel.setText(app.res.ResourceIds.match_profile_inactive)
            viewBinding.matchProfileStatusSwitch.setChecked(false)
        }
    }

    override fun getContentViewId(): Int = app.res.ResourceIds2.content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ProfileSettingsBinding.inflate(this.getLayoutInflater())
        setContentView(viewBinding.getRoot())

        // Once every fragment has been popped, the toolbar title goes back to the screen's
        // default.
        getSupportFragmentManager().addOnBackStackChangedListener {
            if (getSupportFragmentManager().backStackEntryCount == 0) {
                toolbar.setTitle(getDefaultTitleResId())
            }
        }
    }

    /**
     * A failed sync has no event time, so the label falls back to the timestamp stored in
     * preferences. A pending logout still goes ahead, so a failed sync does not block it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteSyncFailedEvent(event: SyncFailedEvent) {
        val prefs = AppUtils.prefs()
        updateFavSyncTime(prefs.getLong("lastFavSyncTimestamp", 0))
        if (logoutPending) {
            handleSyncLogout()
        }
    }

    /**
     * Because it is sticky, the last posted start event is delivered on registration. The label
     * therefore shows "running" even for a sync that began before this screen subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFavoriteSyncStartedEvent(event: SyncStartedEvent) {
        viewBinding.lastFavSyncTimeLabel.setText(app.res.ResourceIds.fav_sync_running)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteSyncSuccessfulEvent(event: SyncCompletedEvent) {
        // The label uses the completion time carried by the event.
        updateFavSyncTime(event.time)
        if (logoutPending) {
            handleSyncLogout()
        }
    }

    override fun onViewsReady() {
        super.onViewsReady()

        // The favorites sync section depends on isShowFilterBar. The match section needs both
        // isShowFooter and isMatchEnabled, and is hidden if either is false.
        if (!appSettings.isShowFilterBar) {
            viewBinding.favSyncHeader.hide()
            viewBinding.favSyncDivider.divider.hide()
            viewBinding.favSync.hide()
        }
        if (!appSettings.isShowFooter || !userProfileHelper.isMatchEnabled()) {
            viewBinding.matchSwitchHeader.hide()
            viewBinding.matchSwitchDivider.divider.hide()
            viewBinding.matchProfileStatus.hide()
        }

        if (!isPrivacyEnabled) {
            viewBinding.privacySettingsHeader.hide()
            viewBinding.privacySettingsDivider.divider.hide()
            viewBinding.privacySettings.hide()
        }

        val userProfile = userProfileHelper.loadUserProfile()
        if (userProfile != null) {
            viewBinding.email.text = userProfile.email
        }

        // Initial state comes from storage before the listeners are attached, so the switch does
        // not start out of date.
        updateMatchSwitchState()
        viewBinding.privacySettings.setOnClickListener { view -> onPrivacySettingsClicked(view) }
        viewBinding.logoutButton.setOnClickListener { showLogoutConfirmDialog() }
        viewBinding.deleteAccountButton.setOnClickListener {
            showDeleteUserAccountConfirmDialog()
        }

        viewBinding.matchProfileStatus.setOnClickListener { toggleMatchProfile() }

        val prefs = AppUtils.prefs()
        updateFavSyncTime(prefs.getLong("lastFavSyncTimestamp", 0))

        // The same sync call with argument 0 that the logout path uses. Its start and result
        // events update the label through the subscribers above.
        viewBinding.favSync.setOnClickListener { favoriteManager.syncFavorites(0) }
    }

    /**
     * Opens the privacy settings page through the app's navigation component. The clicked view is
     * not used.
     */
    private fun onPrivacySettingsClicked(view: View) {
        AppGlobals.getComponent().navigation.privacySettingsPage().build().displayPage()
    }

}
