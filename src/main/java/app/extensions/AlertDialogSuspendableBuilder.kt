/*
 * An AlertDialog builder whose DialogClickHandler button setters store each label and handler in
 * private fields rather than on the base builder. await shows the dialog on the main thread and
 * attaches the stored buttons through one shared listener. It runs the clicked button's handler in
 * a given coroutine context and then resumes the caller. Cancelling the dialog resumes without
 * running any handler, and cancelling the awaiting coroutine dismisses the dialog. All setters
 * must be called before await, because await reads the fields once when it builds the dialog.
 */
package app.extensions

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AlertDialogSuspendableBuilder(context: Context) : AlertDialog.Builder(context) {

    /**
     * The OnClickListener overloads return the base Builder type, so a chain that calls them loses
     * access to the DialogClickHandler setters and await.
     */
    override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return super.setNegativeButton(textId, listener)
    }

    override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return super.setNeutralButton(textId, listener)
    }

    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return super.setPositiveButton(textId, listener)
    }

    override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return super.setNegativeButton(text, listener)
    }

    override fun setNeutralButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return super.setNeutralButton(text, listener)
    }

    override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return super.setPositiveButton(text, listener)
    }

    /**
     * The covariant return keeps a chain in this type, so the handler setters and await stay
     * reachable after setMessage or setTitle.
     */
    override fun setMessage(messageId: Int): AlertDialogSuspendableBuilder {
        super.setMessage(messageId)
        return this
    }

    override fun setMessage(message: CharSequence?): AlertDialogSuspendableBuilder {
        super.setMessage(message)
        return this
    }

    /**
     * Resolves the string resource at once with the builder's Android context and stores the
     * resulting text.
     */
    fun setPositiveButton(textId: Int, listener: DialogClickHandler): AlertDialogSuspendableBuilder {
        return setPositiveButton(context.resources.getString(textId), listener)
    }

    fun setPositiveButton(text: CharSequence?, listener: DialogClickHandler): AlertDialogSuspendableBuilder {
        // The base builder never sees this entry, so a plain show() leaves the button out and only
        // await attaches it.
        positiveButton = ButtonEntry(text, listener)
        return this
    }

    fun setNeutralButton(textId: Int, listener: DialogClickHandler): AlertDialogSuspendableBuilder {
        return setNeutralButton(context.resources.getString(textId), listener)
    }

    fun setNeutralButton(text: CharSequence?, listener: DialogClickHandler): AlertDialogSuspendableBuilder {
        neutralButton = ButtonEntry(text, listener)
        return this
    }

    fun setNegativeButton(textId: Int, listener: DialogClickHandler): AlertDialogSuspendableBuilder {
        return setNegativeButton(context.resources.getString(textId), listener)
    }

    fun setNegativeButton(text: CharSequence?, listener: DialogClickHandler): AlertDialogSuspendableBuilder {
        negativeButton = ButtonEntry(text, listener)
        return this
    }

    override fun setTitle(titleId: Int): AlertDialogSuspendableBuilder {
        super.setTitle(titleId)
        return this
    }

    override fun setTitle(title: CharSequence?): AlertDialogSuspendableBuilder {
        super.setTitle(title)
        return this
    }

    /**
     * Shows the dialog and suspends until the clicked button's listener has finished
     * (run in [context]) or the dialog was cancelled.
     */
    suspend fun await(context: CoroutineContext = Dispatchers.Default) {
        // Building and showing the dialog must happen on the main thread whatever dispatcher the
        // caller uses.
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> { continuation ->
                setOnCancelListener {
                    continuation.resume(Unit)
                }
                val neg = negativeButton
                val pos = positiveButton
                val neut = neutralButton
                // Thrown inside the suspend block, so the awaiting caller receives the exception
                // and no dialog is shown.
                if (neg == null && pos == null && neut == null) {
                    throw IllegalStateException("dialog without buttons")
                }
                val dialog = create()
                val onClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        // Inside await, context is the CoroutineContext parameter, which hides the
                        // builder's Android context. With the default it runs, for example, the
                        // positive handler on Dispatchers.Default and then resumes the caller. The
                        // launch is a child of the withContext scope, so await does not return
                        // before the handler has finished.
                        DialogInterface.BUTTON_NEGATIVE -> launch(context) {
                            negativeButton?.listener?.onDialogClick(dialog, which)
                            continuation.resume(Unit)
                        }
                        DialogInterface.BUTTON_POSITIVE -> launch(context) {
                            positiveButton?.listener?.onDialogClick(dialog, which)
                            continuation.resume(Unit)
                        }
                        DialogInterface.BUTTON_NEUTRAL -> launch(context) {
                            neutralButton?.listener?.onDialogClick(dialog, which)
                            continuation.resume(Unit)
                        }
                    }
                }
                neg?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it.label, onClickListener) }
                pos?.let { dialog.setButton(DialogInterface.BUTTON_POSITIVE, it.label, onClickListener) }
                neut?.let { dialog.setButton(DialogInterface.BUTTON_NEUTRAL, it.label, onClickListener) }
                // If the awaiting coroutine is cancelled, the dialog is dismissed so it doesn't
                // outlive the caller.
                continuation.invokeOnCancellation { dialog.dismiss() }
                dialog.show()
            }
        }
    }

    /**
     * Builds only from the base builder's state, so buttons set with a DialogClickHandler are
     * missing here.
     */
    override fun show(): AlertDialog {
        return super.show()
    }

    /**
     * Each stays null until its setter runs, and a later call to the same setter replaces the
     * earlier entry.
     */
    private var negativeButton: ButtonEntry? = null
    private var positiveButton: ButtonEntry? = null
    private var neutralButton: ButtonEntry? = null

    private class ButtonEntry(val label: CharSequence?, val listener: DialogClickHandler)
}
