package app.state

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A message a screen shows once, queued on a [MessageStateHolder]: a dialog with title and
 * message, or a short message. A dismissed message is no longer shown.
 */
class StateMessage private constructor(
    val asDialog: Boolean,
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int?,
    val text: String?,
    val tag: String?,
) {
    var isDismissed = false
        private set

    fun dismiss() {
        isDismissed = true
    }

    /**
     * Shows the message in the given context: an AlertDialog with an OK button, or a Toast.
     */
    fun show(context: Context) {
        val body: CharSequence? = text ?: messageRes?.let { context.getString(it) }
        if (asDialog) {
            AlertDialog.Builder(context)
                .apply {
                    titleRes?.let { setTitle(it) }
                    body?.let { setMessage(it) }
                }
                .setPositiveButton(android.R.string.ok, null)
                .show()
        } else {
            body?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        }
    }

    class Builder {
        private var asDialog = false
        @StringRes private var titleRes: Int? = null
        @StringRes private var messageRes: Int? = null
        private var text: String? = null
        private var tag: String? = null

        fun asDialog() = apply { asDialog = true }

        /** A short message rather than a dialog. */
        fun message() = apply { asDialog = false }

        fun title(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

        fun message(@StringRes messageRes: Int) = apply { this.messageRes = messageRes }

        fun text(text: String) = apply { this.text = text }

        fun tag(tag: String) = apply { this.tag = tag }

        fun build() = StateMessage(asDialog, titleRes, messageRes, text, tag)
    }
}
