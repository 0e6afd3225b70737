/*
 * Stateless view helpers for comparing colors, filling radio groups, searching views by tag,
 * offering a copy popup, showing fragments and showing an error dialog. showFragment works against
 * whatever activity AppGlobals currently holds, and it does nothing when that activity is absent.
 * The copy popup and its clipboard handler work as a pair: the menu click is routed to
 * copyToClipboard, which consumes it.
 */
package de.elmenex.messeapp.core.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.res.AppGlobals
import de.elmenex.di.R

object ViewUtils {

    /**
     * The object itself, for the callers that reach it as ViewUtils.instance.
     */
    @JvmField
    val instance: ViewUtils = this

    /**
     * Each RGB channel is normalized to 0..1 and must lie within 0.15 of the other, roughly 38 of
     * 255, while alpha is ignored. Example: red 200 against 230 gives 0.784 against 0.902, a
     * difference of 0.118, so that channel counts as close.
     */
    fun isColorClose(color1: Int, color2: Int): Boolean {
        val tolerance = 0.15f

        val red1 = Color.red(color1) / 255f
        val green1 = Color.green(color1) / 255f
        val blue1 = Color.blue(color1) / 255f

        val red2 = Color.red(color2) / 255f
        val green2 = Color.green(color2) / 255f
        val blue2 = Color.blue(color2) / 255f

        val redClose = red1 in (red2 - tolerance) .. (red2 + tolerance)
        val greenClose = green1 in (green2 - tolerance) .. (green2 + tolerance)
        val blueClose = blue1 in (blue2 - tolerance) .. (blue2 + tolerance)

        return redClose && greenClose && blueClose
    }

    fun <T> populateRadioGroup(radioGroup: RadioGroup, possibleValues: Array<T>, selected: T) {
        val context = radioGroup.context

        // A negative attribute matches the not-enabled state. Both states get the same tint, so
        // disabled buttons keep the color.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        )

        val colors = intArrayOf(
            context.resources.getColor(R.color.radio_button_tint),
            context.resources.getColor(R.color.radio_button_tint)
        )

        val colorStateList = ColorStateList(states, colors)

        possibleValues.forEach { value ->
            val radioButton = RadioButton(context)
            // Each button needs its own id so that radioGroup.check can select it.
            radioButton.id = AppUtils.nextRequestId()
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList)
            radioButton.text = value.toString()
            radioGroup.addView(radioButton)

            // Matching uses ==, and the label comes from toString. If several values equal
            // selected, the last one checked stays selected.
            if (value == selected) {
                radioGroup.check(radioButton.id)
            }
        }
    }

    /**
     * Walks the tree depth-first, adding a child's matching descendants before the child itself.
     * The root is never tested, and the regex must match the whole tag.
     */
    fun findViewsByTag(root: ViewGroup, tagRegex: String): List<View> =
        mutableListOf<View>().also { containers ->
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (child is ViewGroup) {
                    containers.addAll(findViewsByTag(child, tagRegex))
                }

                val tag = child.tag
                if (tag != null && tag.matchesTag(tagRegex)) {
                    containers += child
                }
            }
        }

    private fun Any.matchesTag(regex: String): Boolean {
        // Tags that are not strings never match.
        return (this as? String)?.matches(regex.toRegex()) ?: false
    }

    fun showCopyMenu(context: Context, v: View, clipboardLabel: String, text: CharSequence) {
        val popupMenu = PopupMenu(context, v)
        // The handler returns true, so the click counts as consumed.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            copyToClipboard(context, clipboardLabel, text, menuItem)
        }
        popupMenu.menu.add(R.string.copy)
        popupMenu.show()
    }

    private fun copyToClipboard(
        context: Context,
        clipboardLabel: String,
        text: CharSequence,
        item: MenuItem
    ): Boolean {
        // If the service is unavailable, nothing is copied, but the toast still appears.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText(clipboardLabel, text)
        clipboardManager?.setPrimaryClip(clipData)

        AppUtils.showToastResource(R.string.copied_to_clipboard)

        return true
    }

    fun showFragment(
        fragment: Fragment,
        bundle: Bundle?,
        target: Int = android.R.id.content
    ) {
        AppGlobals.cache.activityHolder.activity?.supportFragmentManager?.let { fragmentManager ->
            if (bundle != null) {
                // merge into existing arguments, otherwise use the bundle as arguments
                fragment.arguments?.putAll(bundle) ?: run {
                    fragment.arguments = bundle
                }
            }

            val transaction = fragmentManager.beginTransaction()

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // add places the fragment over the existing content instead of replacing it, and the
            // back stack entry lets back navigation remove it.
            transaction.add(target, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    fun showErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.error_dialog_message)
            .setPositiveButton(R.string.ok) { dialog, which -> ignoreClick(dialog, which) }
            .show()
    }

    /**
     * The positive button's default dismissal closes the dialog, so the handler has nothing to do.
     */
    private fun ignoreClick(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // Ignore
    }

}
