/*
 * Shows a blocking Android alert dialog in its own activity and reports which button was pressed.
 * Builder collects options into a Bundle. showInternal registers the button listener in the
 * companion object, because an activity started by an intent cannot receive a lambda, and then
 * starts this activity with the Bundle as extras. onResume builds the dialog from those extras
 * once, and a button press stores the choice and finishes the activity. onStop posts notifyResult,
 * which hands the choice to the single shared listener and then clears it.
 */
package de.elmenex.messeapp.core.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils

/**
 * Diese Activity zeigt einen Standard Android Dialog mit OK / Abbrechen oder
 * JA / Nein an. Aufruf dieser Activity erfolgt wie jede andere auch per startActivity().
 * Diese Activity kann dann mit Hilfe von Extras gesteuert werden:
 * - modalDialogActivity_title: den Titel des Dialogs festlegen
 * - modalDialogActivity_message: den Text des Dialogs festlegen
 */
class DialogActivity : AppCompatActivity() {
    /**
     * POSITIVE and NEGATIVE come from the yes/no buttons; NEUTRAL comes from the single OK button
     * shown when yes/no mode is off.
     */
    enum class ButtonChoice { POSITIVE, NEGATIVE, NEUTRAL }

    class Builder {
        /**
         * The keys written here are read back as intent extras by createDialog and onResume, so
         * both sides must use the same key strings.
         */
        private val args = Bundle()
        /**
         * Stays here until showInternal copies it into the companion; if it is never set, any
         * listener already registered there is left in place.
         */
        private var buttonListener: ((buttonChoice: ButtonChoice) -> Unit)? = null

        fun setButtonListener(buttonListener: (buttonChoice: ButtonChoice) -> Unit) = apply {
            this.buttonListener = buttonListener
        }

        fun setYesNoOption(yesNoOption: Boolean) = apply {
            args.putBoolean("modalDialogActivity_yes_no_option", yesNoOption)
        }

        fun setAlert(isAlert: Boolean) = apply {
            args.putBoolean("modalDialogActivity_is_alert", isAlert)
        }

        /**
         * The resource overloads resolve the text immediately through AppUtils.resString, so the
         * string is fixed when the builder is configured.
         */
        fun setMessage(@StringRes messageRes: Int) = setMessage(AppUtils.resString(messageRes))
        fun setMessage(message: String) = apply {
            args.putString("modalDialogActivity_message", message)
        }

        fun setNoOptionText(@StringRes noOptionTextRes: Int) = setNoOptionText(AppUtils.resString(noOptionTextRes))
        fun setNoOptionText(noOptionText: String) = apply {
            args.putString("modalDialogActivity_no_option_text", noOptionText)
        }

        fun setTitle(@StringRes titleRes: Int) = setTitle(AppUtils.resString(titleRes))
        fun setTitle(title: String) = apply {
            args.putString("modalDialogActivity_title", title)
        }

        fun setYesOptionText(@StringRes yesOptionTextRes: Int) =
            setYesOptionText(AppUtils.resString(yesOptionTextRes))

        fun setYesOptionText(yesOptionText: String) = apply {
            args.putString("modalDialogActivity_yes_option_text", yesOptionText)
        }

        /**
         * show() honours the background check; showInternal(true) skips it and always starts the
         * activity.
         */
        fun show() = showInternal(false)

        fun showInternal(force: Boolean) {
            // A discarded dialog registers no listener and starts no activity, so the caller's
            // callback never runs.
            if (!force && AppGlobals.shared.appState().isInBackground()) {
                Log.i("DialogActivity", "Dialog discarded because App is in background")
                return
            }

            // The companion holds a single slot, so a second dialog shown before the first reports
            // its result replaces the first listener.
            buttonListener?.let { setResultListener(it) }
            val context = AppGlobals.cache().contextProvider().context
            val intent = Intent(context, DialogActivity::class.java)
            intent.putExtras(args)
            context.startActivity(intent)
        }
    }

    companion object {
        /**
         * Shared by every instance; it reflects the last onResume/onPause of whichever
         * DialogActivity ran most recently.
         */
        private var resumed = false
        val isResumed get() = resumed

        /**
         * Set by showInternal and cleared by notifyResult after one invocation.
         */
        private var resultListener: ((buttonChoice: ButtonChoice) -> Unit)? = null
        fun setResultListener(listener: ((buttonChoice: ButtonChoice) -> Unit)?) {
            resultListener = listener
        }
    }

    private lateinit var dialog: Dialog
    /**
     * Stays null unless a button was pressed, so a stop without a choice reports nothing.
     */
    private var result: ButtonChoice? = null

    private fun createDialog(title: String, message: String): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(this)

        if (intent.getBooleanExtra("modalDialogActivity_is_alert", false)) {
            dialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon)
        }

        dialogBuilder
            .setTitle(title)
            .setMessage(message)

        // In yes/no mode, missing custom texts fall back to the platform OK/Cancel strings;
        // otherwise only a neutral OK button is shown and the custom texts are ignored.
        if (intent.getBooleanExtra("modalDialogActivity_yes_no_option", false)) {
            val yes = intent.getStringExtra("modalDialogActivity_yes_option_text") ?: AppUtils.resString(android.R.string.ok)
            val no = intent.getStringExtra("modalDialogActivity_no_option_text") ?: AppUtils.resString(android.R.string.cancel)

            dialogBuilder.setPositiveButton(yes, this::onPositiveClick)
            dialogBuilder.setNegativeButton(no, this::onNegativeClick)
        } else {
            dialogBuilder.setNeutralButton(android.R.string.ok, this::onNeutralClick)
        }

        return dialogBuilder.create()
    }

    private fun onPositiveClick(dialogInterface: DialogInterface, which: Int) {
        result = ButtonChoice.POSITIVE
        finish()
    }

    private fun onNegativeClick(dialogInterface: DialogInterface, which: Int) {
        result = ButtonChoice.NEGATIVE
        finish()
    }

    private fun onNeutralClick(dialogInterface: DialogInterface, which: Int) {
        result = ButtonChoice.NEUTRAL
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        /* dialog can not be cancelled */
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // A zero transition suppresses the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // The extras are removed after the first display, so a later resume, for example after
        // returning from another app, does not build a second dialog.
        if (!intent.hasExtra("modalDialogActivity_title") && !intent.hasExtra("modalDialogActivity_message")) {
            // Extras wurden nach dem Anzeigen bereits entfernt
            return
        }

        // Either extra alone is enough; the missing one becomes an empty string.
        val title = intent.getStringExtra("modalDialogActivity_title") ?: ""
        val message = intent.getStringExtra("modalDialogActivity_message") ?: ""

        dialog = createDialog(title, message)
        // Both outside touches and cancel are disabled, so only the buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        // Activity-Aufruf wieder zurücksetzen
        intent.removeExtra("modalDialogActivity_title")
        // Removing these two extras marks the request as already shown for the check above.
        intent.removeExtra("modalDialogActivity_message")
    }

    override fun onStop() {
        super.onStop()
        // Posting the call defers the listener until onStop has returned. This runs on every stop,
        // but notifyResult does nothing while no button was chosen.
        Handler(mainLooper).post { notifyResult() }
    }

    private fun notifyResult() {
        // Returning early keeps the listener registered, so a later stop after a button press can
        // still deliver the result.
        val result = result ?: return
        resultListener?.invoke(result)
        // Clearing the slot ensures a listener runs at most once.
        resultListener = null
    }
}
