/*
 * Shows Android alert dialogs for login outcomes, refreshes and caller-chosen messages. Each
 * dialog is built from a title and a message resource with the alert icon. Every dialog goes
 * through showDialog, which runs the caller's callback once the user closes it. Dialogs use the
 * context of the activity held in AppGlobals.cache, so that activity must be available when these
 * methods are called.
 */
package match.backend

import androidx.appcompat.app.AlertDialog
import app.res.AppGlobals
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject

/**
 * Default implementation of [LoginService] that shows Android alert dialogs.
 */
open class LoginErrorDialogs @Inject constructor() : LoginService {

    /**
     * Both the OK button and a cancel, such as the back key, lead to onDone, so the caller hears
     * back on either path; a null onDone just closes the dialog.
     */
    private fun showDialog(builder: AlertDialog.Builder, onDone: (() -> Unit)?) {
        builder.setPositiveButton(android.R.string.ok) { _, _ -> onPositiveClick(onDone) }
            .setOnCancelListener { onCancelClick(onDone) }
            .show()
    }

    private fun onPositiveClick(onDone: (() -> Unit)?) {
        onDone?.invoke()
    }

    private fun onCancelClick(onDone: (() -> Unit)?) {
        onDone?.invoke()
    }

    override fun refresh(onDone: (() -> Unit)?) {
        showDialog(
            createDialogBuilder(ResourceIds.refreshTitle, ResourceIds.refreshMessage),
            onDone
        )
    }

    /**
     * OK and states without dialog texts call onResult at once with no dialog; every other state
     * calls onResult only after its dialog is dismissed.
     */
    override fun login(state: LoginResult, onResult: ((LoginResult) -> Unit)?) {
        val titleRes: Int
        val messageRes: Int
        // Each branch either assigns both vals or returns, which lets the compiler accept their
        // use at the showDialog call. For example, WRONG_TOKEN shows wrongTokenTitle with
        // wrongTokenMessage and reports WRONG_TOKEN once the dialog closes.
        when (state) {
            LoginResult.OK -> { onResult?.invoke(state); return }
            LoginResult.DATA_PRIVACY_DOCS_OUTDATED -> { titleRes = ResourceIds.dataPrivacyDocsOutdatedTitle; messageRes = ResourceIds.dataPrivacyDocsOutdatedMessage }
            LoginResult.MATCH_REGISTRATION_NOT_ALLOWED -> { titleRes = ResourceIds.matchRegistrationNotAllowedTitle; messageRes = ResourceIds.matchRegistrationNotAllowedMessage }
            LoginResult.WRONG_TOKEN -> { titleRes = ResourceIds.wrongTokenTitle; messageRes = ResourceIds.wrongTokenMessage }
            LoginResult.WRONG_EMAIL_OR_PASSWORD -> { titleRes = ResourceIds.wrongEmailOrPasswordTitle; messageRes = ResourceIds.wrongEmailOrPasswordMessage }
            LoginResult.INTERNAL_ERROR -> { titleRes = ResourceIds.internalErrorTitle; messageRes = ResourceIds.internalErrorMessage }
            LoginResult.LOGIN_BLOCKED -> { titleRes = ResourceIds.loginBlockedTitle; messageRes = ResourceIds.loginBlockedMessage }
            LoginResult.MAX_LOGIN_ATTEMPTS -> { titleRes = ResourceIds.maxLoginAttemptsTitle; messageRes = ResourceIds.maxLoginAttemptsMessage }
            else -> { onResult?.invoke(state); return }
        }
        showDialog(createDialogBuilder(titleRes, messageRes)) { onResult?.invoke(state) }
    }

    /**
     * Same flow as refresh, except the caller supplies both texts.
     */
    override fun loadRange(titleRes: Int, messageRes: Int, onDone: (() -> Unit)?) {
        showDialog(createDialogBuilder(titleRes, messageRes), onDone)
    }

    /**
     * The message passes through AppUtils.resolveStringReferences before display, while the title
     * resource is used as is. The method is protected so subclasses can build dialogs the same
     * way.
     */
    protected fun createDialogBuilder(titleRes: Int, messageRes: Int): AlertDialog.Builder =
        AlertDialog.Builder(AppGlobals.cache.activity.context)
            .setTitle(titleRes)
            .setMessage(AppUtils.resolveStringReferences(messageRes))
            .setIconAttribute(android.R.attr.alertDialogIcon)
}
