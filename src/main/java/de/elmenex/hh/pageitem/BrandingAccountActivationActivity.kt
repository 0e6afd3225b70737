/*
 * Runs a sign-in flow. On the first resume it logs out of Gigya and shows the hosted login screen.
 * When that screen reports a login or setAccount action, it reads the account's id token, checks
 * that the data privacy document can be fetched, and asks the backend for a profile by that token.
 * The state field records how far the flow got, so onResume knows whether to start, finish, wait,
 * continue or retry when the user comes back. Coroutines run in MainScope and are cancelled in
 * onDestroy; dialogs appear only while the activity is resumed.
 */
package de.elmenex.hh.pageitem

import actions.PageItem
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import match.backend.BackendHelper
import match.backend.LoginResult
import com.gigya.android.sdk.network.GigyaError
import com.gigya.android.sdk.nss.GigyaNss
import com.gigya.android.sdk.nss.NssEvents
import de.elmenex.di.StringResIds
import de.elmenex.hh.gigya.ConsentScreenEnabled
import de.elmenex.hh.gigya.KoelnGigyaAccount
import de.elmenex.hh.gigya.awaitGetAccount
import de.elmenex.hh.gigya.koelnGigyaInstance
import de.elmenex.messeapp.core.activities.DialogActivity
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.res.AppGlobals
import app.res.LayoutIds
import app.res.StringIds

class BrandingAccountActivationActivity : BrandingAccountActivationActivityBase(),
    CoroutineScope by MainScope() {
    /**
     * Becomes true once the consent screen has been opened, so the next proceedAfterLogin call
     * finishes instead of opening it again.
     */
    private var sessionHandled = false

    @Inject
    lateinit var consentScreenEnabled: ConsentScreenEnabled

    override fun isRootScreen(): Boolean {
        return true
    }

    enum class State {
        INIT, GIGYA_PENDING, BACKEND_PENDING, LOGGED_IN, ERROR
    }

    private fun proceedAfterLogin() {
        // The first call after login opens the consent screen; returning from it resumes in
        // LOGGED_IN, and this second call finishes.
        if (sessionHandled || !consentScreenEnabled()) {
            finish()
            return
        }

        PageItem.open(AppGlobals.cache.appComponent.consentScreen().build())
        sessionHandled = true
    }

    /**
     * A plain field, so a recreated activity starts again at INIT.
     */
    private var state = State.INIT

    companion object {
        /**
         * Starting through a result launcher lets the caller receive RESULT_OK or RESULT_CANCELED.
         */
        fun launch(activityResultLauncher: ActivityResultLauncher<Intent>, context: Context) {
            activityResultLauncher.launch(
                Intent(
                    context,
                    BrandingAccountActivationActivity::class.java,
                )
            )
        }
    }

    /**
     * When this is false, UI steps are skipped, and onResume picks them up from state later.
     */
    private val isLifecycleResumed get() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * Passed to every launch, so an exception from the account or backend calls sets ERROR instead
     * of crashing.
     */
    private inner class ErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("BrandingAccountActivity", "error in coroutine scope", exception)
            state = State.ERROR
            if (isLifecycleResumed) {
                showErrorDialog()
            }
        }
    }

    private fun loginWithSsoToken() {
        // Asks Gigya to include the id token in the account; without it idToken would be null.
        val getAccountParams = mapOf("include" to "id_token")
        launch(ErrorHandler()) {
            val account = koelnGigyaInstance.awaitGetAccount(getAccountParams)
            val ssoToken = account?.idToken
            // Without a token the flow cannot reach the backend; a later resume in ERROR retries
            // this method.
            if (ssoToken == null) {
                state = State.ERROR
                if (isLifecycleResumed) {
                    showErrorDialog()
                }
                return@launch
            }

            // Only the presence of the document is checked here; its content is not used.
            val dataPrivacyDoc = BackendHelper.fetchDataPrivacyDoc()
            if (dataPrivacyDoc == null) {
                state = State.ERROR
                if (isLifecycleResumed) {
                    showErrorDialog()
                }
                return@launch
            }

            val result = BackendHelper.fetchProfileByToken(ssoToken)
            // Only OK marks success and replaces the RESULT_CANCELED set in onCreate.
            if (result.state == LoginResult.OK) {
                state = State.LOGGED_IN
                setResult(RESULT_OK)
                if (isLifecycleResumed) {
                    proceedAfterLogin()
                }
            } else if (result.state == LoginResult.NO_TICKET) {
                // Logs out so the next attempt starts from the login screen; state stays
                // BACKEND_PENDING, so resumes do nothing while the dialog is open.
                koelnGigyaInstance.logout()
                val ticketShopUrl = (result.ticketShopUrl
                    ?: AppUtils.getResourceString(StringResIds.defaultTicketShopUrl)
                        )
                AlertDialog.Builder(this@BrandingAccountActivationActivity)
                    .setMessage(StringResIds.noTicketMessage)
                    .setNegativeButton(StringIds.closeButton) { _, _ ->
                        // do nothing
                    }
                    .run {
                        // The positive button is added only for a valid URL; otherwise the dialog
                        // offers Close only.
                        if (AppUtils.isValidUrl(ticketShopUrl)) {
                            setPositiveButton(StringResIds.ticketShopButton) { _, _ ->
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(ticketShopUrl)
                                    )
                                )
                            }
                        } else {
                            // run must return the builder so the chain can go on to the dismiss
                            // listener.
                            this
                        }
                    }
                    .setOnDismissListener { finish() }
                    .show()
            } else {
                // Any other backend result is treated as an error.
                state = State.ERROR
                if (isLifecycleResumed) {
                    showErrorDialog()
                }
            }
        }
    }

    /**
     * Dismissing the dialog in any way finishes the activity with whatever result was last set.
     */
    private fun showErrorDialog() {
        AlertDialog.Builder(this@BrandingAccountActivationActivity)
            .setTitle(StringIds.errorDialogTitle)
            .setMessage(AppUtils.resolveStringReferences(StringIds.errorDialogMessage))
            .setPositiveButton(StringIds.closeButton) { _, _ ->
                // do nothing
            }
            .setOnDismissListener { finish() }
            .show()
    }

    private fun showLoginScreen() {
        // The screen set opens at its login route in the device language, lowercased.
        GigyaNss.getInstance().load("Mobile-RegistrationLoginCompletion_DSHApp")
            .initialRoute("login")
            .lang(AppUtils.getDeviceLanguage().lowercase())
            .events(object : NssEvents<KoelnGigyaAccount>() {
                override fun onCancel() {
                    Log.i("BrandingAccountActivity", "onCancel")
                }

                override fun onError(screenId: String, error: GigyaError) {
                    Log.i("BrandingAccountActivity", "onError: $error")
                    when (error.errorCode) {
                        // Only this error code gets a dialog; every other error is only logged.
                        400106 -> {
                            DialogActivity.Builder()
                                .setTitle(resources.getString(StringResIds.gigyaErrorTitle))
                                .setMessage(resources.getString(StringResIds.gigyaErrorMessage))
                                .show()
                        }
                    }
                }

                override fun onScreenSuccess(
                    screenId: String,
                    action: String,
                    account: KoelnGigyaAccount?
                ) {
                    Log.i("BrandingAccountActivity", "onSuccess for screen: $screenId and action: $action")
                    // Other actions from the screen set are ignored, so state stays GIGYA_PENDING.
                    if (action !in listOf("login", "setAccount")) return
                    // Set before the coroutine starts, so a resume during the backend calls
                    // neither restarts nor finishes.
                    state = State.BACKEND_PENDING
                    loginWithSsoToken()
                }
            })
            .show(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.brandingAccountActivation)
        onViewsReady()
        // Default result; only a LOGGED_IN outcome changes it to RESULT_OK.
        setResult(RESULT_CANCELED)
    }

    override fun onDestroy() {
        // Cancelling the scope stops pending calls before they touch a destroyed activity.
        cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        when (state) {
            State.INIT -> {
                // Logging out first makes the user sign in again rather than reusing an existing
                // session.
                koelnGigyaInstance.logout()
                state = State.GIGYA_PENDING
                showLoginScreen()
            }

            State.GIGYA_PENDING -> {
                // Resuming here means the login screen closed without a success action, for
                // example after cancel, so the activity ends with RESULT_CANCELED.
                finish()
            }

            // Nothing to do; the running coroutine will move the flow on.
            State.BACKEND_PENDING -> {
            }

            State.LOGGED_IN -> {
                // Covers a login that completed while the activity was not resumed.
                proceedAfterLogin()
            }

            State.ERROR -> {
                // Retries the token and backend steps without showing the login screen again.
                loginWithSsoToken()
            }
        }
    }
}
