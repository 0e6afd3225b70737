/*
 * Builds a BottomSheetDialog from a stored title and a list of button descriptions. Callers chain
 * setTitle and addButton, then call build or show. build inflates the sheet layout, fills the
 * title and subtitle views, and inflates one row per button into the container, in the order the
 * buttons were added. Each row's click listener receives its owning dialog, so a handler can
 * dismiss it. The builder keeps its state, so every build call creates a new, separate dialog from
 * the same settings.
 */
package de.elmenex.messeapp.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.extensions.setTextOrHide
import app.res.LayoutIds
import app.res.ViewIds

import de.elmenex.messeapp.core.tools.AppUtils

class BottomSheetBuilder(private val context: Context) {

    private var title: CharSequence? = null
    private var subtitle: CharSequence? = null
    private val buttons: MutableList<BottomSheetButton> = mutableListOf()

    /**
     * Passes a row click on to the button's listener, together with the owning dialog and the
     * clicked row view.
     */
    private fun onButtonClick(
            listener: (BottomSheetDialog, View) -> Unit,
            dialog: BottomSheetDialog, view: View
    ) {
        listener(dialog, view)
    }

    /**
     * Rows appear in insertion order, and adding the same instance twice gives two rows.
     */
    fun addButton(bottomSheetButton: BottomSheetButton): BottomSheetBuilder {
        buttons.add(bottomSheetButton)
        return this
    }

    @SuppressLint("InflateParams")
    fun build(): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        val inflater = LayoutInflater.from(context)
        // The root is inflated without a parent because setContentView below attaches it to the
        // dialog.
        val mainView = inflater.inflate(LayoutIds.bottom_sheet_dialog, null)

        val titleTv: TextView = mainView.findViewById(ViewIds.bottom_sheet_title)
        val subtitleTv: TextView = mainView.findViewById(ViewIds.bottom_sheet_dialog_subtitle)
        val container: ViewGroup = mainView.findViewById(ViewIds.bottom_sheet_container)

        setTextOrHide(titleTv, title)
        setTextOrHide(subtitleTv, subtitle)

        for (bottomSheetButton in buttons) {
            // attachToRoot is false so the row takes its layout params from the container; addView
            // below does the attaching.
            val buttonView = inflater.inflate(LayoutIds.bottom_sheet_button, container, false)
            val buttonTv: TextView = buttonView.findViewById(ViewIds.button_text)

            // The icon goes on the start side, which follows layout direction; a null icon leaves
            // the row without one.
            buttonTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                bottomSheetButton.getIcon(), null, null, null)
            buttonTv.text = bottomSheetButton.getText()

            // Buttons without a listener get no click handler at all.
            bottomSheetButton.getListener()?.let { listener ->
                buttonView.setOnClickListener { onButtonClick(listener, dialog, it) }
            }

            (buttonTv.layoutParams as FrameLayout.LayoutParams).apply {
                // This gravity places the text view inside its parent, whose params must be
                // FrameLayout.LayoutParams for the cast; the button default is Gravity.START.
                gravity =
                    bottomSheetButton.getGravity()
            }
            container.addView(buttonView)
        }

        dialog.setContentView(mainView)
        return dialog
    }

    fun setTitle(text: CharSequence): BottomSheetBuilder {
        this.title = text
        return this
    }

    /**
     * Builds a fresh dialog on every call, so calling show twice opens two dialogs.
     */
    fun show() = build().show()

    class BottomSheetButton {
        private var text: CharSequence? = null
        private var icon: Drawable? = null
        private var listener: ((BottomSheetDialog, View) -> Unit)? = null
        private var gravity: Int = Gravity.START

        fun getGravity() = gravity

        fun getIcon() = icon

        fun getListener() = listener

        fun getText() = text

        fun setGravity(gravity: Int) = apply {
            this.gravity = gravity
        }

        fun setIcon(icon: Drawable) = apply {
            this.icon = icon
        }

        // Resolves the drawable at once through AppUtils and stores the result as setIcon does.
        fun setIconRes(@DrawableRes icon: Int) = setIcon(AppUtils.resDrawable(icon))

        fun setListener(listener: (BottomSheetDialog, View) -> Unit) = apply {
            this.listener = listener
        }

        fun setText(text: CharSequence) = apply {
            this.text = text
        }

        fun setTextRes(@StringRes text: Int) = setText(AppUtils.resString(text))
    }
}
