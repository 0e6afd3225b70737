/*
 * Shows a profile settings screen built from one inflated card with two actions: opening the terms
 * screen and opening a change-password dialog. The dialog's confirm button starts disabled, and
 * text watchers on all three fields re-run the companion validation after every edit, which also
 * sets or clears an error on the repeat field. Confirming launches a coroutine on the activity's
 * main scope that shows the progress overlay, awaits the password change through the Gigya
 * instance, and reports success or failure in an alert whose OK button hides the overlay again.
 * The base class's login-screen hook is extended to also log out of Gigya.
 */
package de.elmenex.hh.pageitem

import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import de.elmenex.di.LayoutResIds
import de.elmenex.di.StringResIds
import de.elmenex.di.ViewResIds
import de.elmenex.hh.gigya.awaitChangePassword
import de.elmenex.hh.gigya.getKoelnGigyaInstance
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.show
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import selbetra.TextFieldsBinding
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById
import app.res.DrawableIds
import app.res.ResourceIds
import kotlin.coroutines.CoroutineContext

@EActivity
open class BrandingProfileSettingsActivity : ComponentActivityBase() {

    @ViewById(resName = "profile_sections_container")
    protected lateinit var profilesContainer: ViewGroup

    @ViewById(resName = "progressLayout")
    protected lateinit var progressOverlay: View

    private var backEnabled = false

    /**
     * Because coroutineContext below delegates here, every launch in this activity runs on the
     * main dispatcher, so coroutine code such as postChangePassword may touch views directly.
     */
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override val isPrivacyEnabled: Boolean
        get() = backEnabled

    /**
     * The base behaviour runs first; both logout outcomes are only logged, so a failed logout is
     * neither shown to the user nor stops the flow.
     */
    override fun markLoginScreenDisplayed() {
        super.markLoginScreenDisplayed()
        getKoelnGigyaInstance().logout(object: GigyaCallback<GigyaApiResponse>() {
            override fun onSuccess(response: GigyaApiResponse?) {
                Log.i("BrandingProfileSettings", "Gigya logout success")
            }
            override fun onError(error: GigyaError?) {
                Log.i("BrandingProfileSettings", "Gigya logout error")
            }
        })
    }

    override fun onViewsReady() {
        super.onViewsReady()
        // Inflated with attachToRoot false so the container's layout params apply, and added
        // explicitly only after its click listeners are wired.
        val profileCardView = layoutInflater.inflate(LayoutResIds.profile_card_layout, profilesContainer, false)
        val privacyPolicyButton = profileCardView.findViewById<View>(ViewResIds.profileItem4)
        val changePasswordButton = profileCardView.findViewById<View>(ViewResIds.profileItem3)

        // The function references receive the clicked view, which neither handler uses.
        privacyPolicyButton.setOnClickListener(::openTermsAndConditions)
        changePasswordButton.setOnClickListener(::onChangePasswordClicked)
        profilesContainer.addView(profileCardView)
    }

    private fun openTermsAndConditions(view: View) {
        startActivity(Intent(this, KoelnTermsAndConditionsActivity_::class.java))
    }

    private fun onChangePasswordClicked(view: View) {
        showChangePasswordDialog()
    }

    private fun showChangePasswordDialog() {
        val binding = TextFieldsBinding.inflate(layoutInflater)
        with(AlertDialog.Builder(this)) {
            setTitle(StringResIds.change_password_title)
            setView(binding.root)
            // Field values are read when the button is clicked; the repeat field is not sent,
            // since the watchers only enable this button once it equals the new password.
            setPositiveButton(StringResIds.change_password_confirm) { _, _ ->
                postChangePassword(
                    binding.inputCurrentPassword.text.toString(),
                    binding.inputNewPassword.text.toString())
            }
            setNegativeButton(ResourceIds.cancel, ::onDialogCancelled)
            // getButton finds the positive button only once the dialog is shown, so it is fetched
            // after show() and disabled at once, which keeps an empty form from being submitted.
            val dialog = create()
            dialog.show()

            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button.isEnabled = false
            // Each field gets its own watcher that re-validates all three, because validity
            // depends on the combination: editing the current password to equal the new one must
            // disable the button again.
            binding.inputCurrentPassword.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) = updateSubmitButton(button, binding)
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
            binding.inputNewPassword.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) = updateSubmitButton(button, binding)
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
            binding.inputRepeatPassword.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) = updateSubmitButton(button, binding)
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
        }
    }

    /**
     * Values are returned by validatePasswords in its check order; only OK enables the submit
     * button.
     */
    enum class PasswordValidationResult {
        INPUT_MISSING,
        REPEAT_PASSWORD_WRONG,
        NEW_PASSWORD_NOT_CHANGED,
        OK
    }

    /**
     * Any exception thrown inside the launched block, including one from awaitChangePassword,
     * reaches this handler, which logs it and shows its message; on both error and success the
     * overlay stays visible until OK is pressed.
     */
    private fun postChangePassword(currentPassword: String, newPassword: String) {
        val exceptionHandler = CoroutineExceptionHandler { context, ex ->
            Log.e("BrandingProfileSettings", "error in coroutine scope", ex)
            with(AlertDialog.Builder(this)) {
                setTitle(StringResIds.change_password_title)
                setMessage(ex.message)
                setIcon(DrawableIds.ic_dialog_alert)
                setPositiveButton(ResourceIds.ok) { _, _ ->
                    progressOverlay.hide()
                }
                show()
            }
        }
        launch(exceptionHandler) {
            progressOverlay.show()
            val instance = getKoelnGigyaInstance()
            instance.awaitChangePassword(currentPassword, newPassword)
            // Inside launch, a plain "this" is the coroutine scope, so the activity is named
            // explicitly as the dialog context.
            with(AlertDialog.Builder(this@BrandingProfileSettingsActivity)) {
                setTitle(StringResIds.change_password_title)
                setMessage(StringResIds.password_changed_message)
                setPositiveButton(ResourceIds.ok) { _, _ ->
                    progressOverlay.hide()
                }
                show()
            }
        }
    }

    /**
     * Dialog buttons dismiss the dialog on their own, so cancelling needs no extra work.
     */
    private fun onDialogCancelled(dialog: DialogInterface, which: Int) {
    }

    companion object {

        /**
         * Rules run in a fixed order and the first failure wins: current "a", new "b", repeat ""
         * gives INPUT_MISSING, not REPEAT_PASSWORD_WRONG; current "a", new "a", repeat "a" gives
         * NEW_PASSWORD_NOT_CHANGED. Comparisons are exact and case-sensitive, with no trimming.
         */
        private fun validatePasswords(binding: TextFieldsBinding): PasswordValidationResult {
            val first = binding.inputCurrentPassword.text.toString()
            val second = binding.inputNewPassword.text.toString()
            val third = binding.inputRepeatPassword.text.toString()
            if (listOf(first, second, third).any(String::isEmpty)) {
                return PasswordValidationResult.INPUT_MISSING
            }
            // repeat input has to match new password
            if (second != third) {
                return PasswordValidationResult.REPEAT_PASSWORD_WRONG
            }
            // new password must be different from old password
            if (second == first) {
                return PasswordValidationResult.NEW_PASSWORD_NOT_CHANGED
            }
            return PasswordValidationResult.OK
        }

        /**
         * The error is cleared before the switch, so a stale message never outlives a fix;
         * INPUT_MISSING shows no message, only a disabled button, and both rule failures are
         * reported on the repeat field's layout.
         */
        private fun updateSubmitButton(
            button: Button, binding: TextFieldsBinding) {
            val result = validatePasswords(binding)
            button.isEnabled = result == PasswordValidationResult.OK
            binding.thirdLayout.error = null

            when (result) {
                PasswordValidationResult.REPEAT_PASSWORD_WRONG ->
                    binding.thirdLayout.error = AppUtils.getResourceString(StringResIds.error_repeat_password_wrong)
                PasswordValidationResult.NEW_PASSWORD_NOT_CHANGED ->
                    binding.thirdLayout.error = AppUtils.getResourceString(StringResIds.error_password_not_changed)
                else -> binding.thirdLayout.error = null
            }
        }
    }

}
