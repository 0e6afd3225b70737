/*
 * Opens a hidden developer menu after seven quick taps on the view this listener is attached to.
 * onClick counts taps within a three-second window. Debug builds then go straight to the
 * environment picker, while other builds first ask for a code in a masked field. The picker stores
 * the chosen environment, records an invalid reason with the update manager and restarts the
 * process. Both dialogs need the activity held by AppGlobals.cache.logger.
 */
package de.elmenex.messeapp.core.tools

import actions.PageItem.Companion.showPage
import android.content.DialogInterface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.res.AppGlobals
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.ViewIds
import com.jakewharton.processphoenix.ProcessPhoenix
import de.elmenex.messeapp.core.activities.BaseActivity
import androidx.appcompat.app.AlertDialog
import app.update.UpdateManager

class DevMenuClickListener(private val enabled: Boolean) : View.OnClickListener {

    /**
     * Taps counted in the current window; reset to 0 once the menu opens.
     */
    private var clicks: Int = 0
    /**
     * Milliseconds when the current tap window began; 0 after the menu opens.
     */
    private var time: Long = 0

    private fun showDevCodeDialog() {
        // Without a current activity there is nothing to attach the dialog to, so the call returns
        // without showing anything.
        val activity = AppGlobals.cache.logger.activity ?: return
        val view: View = LayoutInflater.from(activity).inflate(LayoutIds.edittext_modal, null)
        val input = view.findViewById<TextView>(ViewIds.input)

        // ORs the password variation into the existing input type flags so the typed code is
        // masked.
        input.inputType = input.inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
        input.hint = "Enter dev code"

        val dialog = AlertDialog.Builder(activity).setTitle("Dev code")
            .setView(view)
            .setPositiveButton(
                ResourceIds.dialog_ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // A wrong code closes the dialog without feedback; only a match opens the
                        // environment picker.
                        if ("102030" == input.text.toString()) {
                            showEnvironmentDialog()
                        }
                    }
                }).setNegativeButton(
                android.R.string.cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                    }
                }).create()

        // Only the buttons close the dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showEnvironmentDialog() {
        // The dev environment is offered only in debug builds.
        val environments: Array<String> =
            if (AppGlobals.shared.isDebugBuild) {
                arrayOf("dev", "integration", "staging", "live")
            } else {
                arrayOf<String>("integration", "staging", "live")
            }

        val activity: BaseActivity? = AppGlobals.cache.logger.activity
        if (activity == null) {
            return
        }
        val layoutInflater: LayoutInflater = activity.layoutInflater
        val view: LinearLayout =
            layoutInflater.inflate(LayoutIds.dev_menu_environment, null) as LinearLayout

        // build the radio group
        val radioGroup = view.findViewById<RadioGroup>(ViewIds.dm_environment_radios)

        // Adds one radio button per environment and passes the current environment so it can be
        // preselected.
        ViewUtils.populateRadioGroup(
            radioGroup,
            environments,
            AppUtils.getEnvironment()
        )

        val builder = AlertDialog.Builder(activity).setTitle(ResourceIds.environment_title)
            .setView(view).setPositiveButton(
                ResourceIds.dialog_ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // The checked button's label is used as the environment name, so labels
                        // must match the stored values.
                        val checkedButton = radioGroup.checkedRadioButtonId
                        val radio = radioGroup.findViewById<RadioButton>(checkedButton)
                        val value = radio.text.toString()

                        // nothing changed, skip.
                        if (value == AppUtils.getEnvironment()) {
                            return
                        }

                        val preferences = AppUtils.getPreferences()
                        val editor = preferences.edit()
                        // Stored under the environment key; apply() updates memory at once and
                        // writes to disk in the background.
                        editor.putString("environment", value)
                        editor.apply()

                        // Saved before the process restart below, so the reason is kept across it.
                        AppGlobals.cache.updateManager.addInvalidReasonAndSave(
                            UpdateManager.InvalidReason.ENVIRONMENT_INVALID
                        )

                        // restart the app
                        ProcessPhoenix.triggerRebirth(activity)
                    }
                }).setNegativeButton(
                ResourceIds.dialog_cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                    }
                })

        builder.setNeutralButton(
            "Debug menu",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Builds the debug menu page from the navigation cache and shows it.
                    showPage(AppGlobals.cache.navigation.getDebugMenu().build())
                }
            })

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onClick(v: View?) {
        // A new window starts on the first tap or once more than 3000 ms have passed since the
        // window began, not since the last tap. For example, taps at 0, 1000 and 3500 ms restart
        // the count at the third tap, leaving clicks at 1.
        if (clicks == 0 || System.currentTimeMillis() - time > 3000) {
            time = System.currentTimeMillis()
            clicks = 0
        }

        clicks++

        if (clicks == 7) {
            // Seventh tap inside one window: both fields are reset so the next tap starts a new
            // window.
            clicks = 0
            time = 0

            // Debug builds skip the code check.
            if (AppGlobals.shared.isDebugBuild) {
                showEnvironmentDialog()
            } else {
                showDevCodeDialog()
            }
        }
    }
}
