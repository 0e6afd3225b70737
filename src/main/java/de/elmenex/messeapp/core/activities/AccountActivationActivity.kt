/*
 * Runs the account activation flow inside a navigation host and decides, when the screen wants to
 * close, whether to send the user to the profile editor first. The activationState extra picks the
 * navigation graph, and the stored profile's email is passed as the start arguments.
 * needsProfileEdit starts from settings and is cleared by back, by the toolbar navigation and by
 * any editor result, so later finishes go straight through. On finish, a stored session token is
 * copied into the keystore on the app-wide coroutine scope.
 */
package de.elmenex.messeapp.core.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsTertiary
import de.elmenex.messeapp.core.fragments.user.AccountEmailActivationFragmentArgs
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileActivity_
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileController
import de.elmenex.messeapp.core.presentation.profile.EditUserProfilePageItem
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import match.backend.UserProfileStore
import security.keystore.KeystoreHelper
import javax.inject.Inject
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra

@EActivity(resName = "activity_navhost")
open class AccountActivationActivity : ExternalIntentActivityBase() {

  enum class ActivationState {
    INFO, INIT, ENTER_TOKEN, LOGGED_IN
  }

  @Extra protected lateinit var activationState: ActivationState
  @Extra @JvmField protected var accountToken: String? = null
  @Inject lateinit var userProfileHelper: UserProfileStore
  @Inject lateinit var userProfilePageTypesHelper: EditUserProfileController

  /**
   * Computed once on first access: INFO selects the info graph, and every other state selects the
   * standard activation graph.
   */
  private val titleRes: Int by lazy {
    if (activationState == ActivationState.INFO) ResourceIdsTertiary.navAccountActivationInfo else ResourceIdsTertiary.navAccountActivation
  }
  private val profileBundle: Bundle by lazy {
    AccountEmailActivationFragmentArgs(userProfileHelper.loadUserProfile()?.email).toBundle()
  }
  /**
   * Evaluated once, so a profile that changes later in this activity's life is still judged by its
   * first check. A missing profile is checked as an empty UserProfile.
   */
  private val profileComplete: Boolean by lazy {
    userProfilePageTypesHelper.isValid(userProfileHelper.loadUserProfile() ?: UserProfile())
  }
  private var needsProfileEdit = false
  /**
   * Registered as a field initializer so it exists before the activity is started, as AndroidX
   * requires. Any result, including cancel, ends in handleEditProfileResult.
   */
  private val editProfileLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result -> handleEditProfileResult(result) }

  protected override fun getDefaultTitleResId() = ResourceIds.accountActivationTitle

  override val navGraphResId get() = titleRes

  override val defaultNavParams get() = profileBundle

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set first, so any finish without a later setResult reports RESULT_CANCELED to the caller.
    setResult(RESULT_CANCELED)

    needsProfileEdit = settings.needsEdit()

    // Clearing the flag first means canFinish will not divert to the profile editor on this exit.
    // The activity closes only if settings allow it.
    onBackPressedDispatcher.addCallback(this) {
      needsProfileEdit = false
      if (settings.shouldFinishOnBack()) finish()
    }
  }

  override fun onResume() {
    super.onResume()

    if (activationState == ActivationState.LOGGED_IN) {
      finish()
    }
  }

  override fun onBeforeFinish() {
    if (BackendHelper.isLoggedInStored()) {
      // Launched on the shared app scope rather than an activity scope, so the write can still
      // complete after this activity is gone.
      AppGlobals.shared.coroutineScope.launch {
        val sessionToken = BackendHelper.getStoredSessionToken()
        sessionToken?.let {
          KeystoreHelper.put("instant_connect_qr_content", sessionToken)
        }
      }
    }
  }

  override fun canFinish(): Boolean {
    // Opens the editor on the street page and returns false. handleEditProfileResult later clears
    // the flag and finishes, so the second call to this method returns true.
    if (needsProfileEdit && !profileComplete) {
      val intent = Intent(this, EditUserProfileActivity_::class.java)
        .putExtra("DisplayMode", EditUserProfilePageItem.DisplayMode.STREET)
      editProfileLauncher.launch(intent)
      return false
    }
    return true
  }

  override fun onViewsReady() {
    super.onViewsReady()
    toolbar.setNavigationOnClickListener(::handleNavigationClick)
  }

  private fun handleNavigationClick(view: View) {
    needsProfileEdit = false
    finish()
  }
  
  private fun handleEditProfileResult(result: ActivityResult) {
    needsProfileEdit = false
    finish()
  }

}
