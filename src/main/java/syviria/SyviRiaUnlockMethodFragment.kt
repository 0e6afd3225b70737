/*
 * Lets the user unlock entries for a page by choosing an image that holds a code. The pick button
 * opens the system content picker. The chosen image is downsampled, binarized and decoded with
 * ZXing, and the decoded text goes with pageId to BackendHelper.unlockSyviRia inside a coroutine.
 * On success the returned tickets and their guard records are saved and a dialog finishes the
 * activity. On error a dialog shows the response's title, text and extra action buttons. The
 * delegated coroutine scope is cancelled in onDestroy, which stops any unlock request that is
 * still running.
 */
package syviria

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.elmenex.di.R
import match.backend.BackendHelper
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import app.coroutines.createScope
import app.binding.FragmentTicketGuardUnlockMethodBinding
import de.elmenex.messeapp.core.match.data.UnlockSyviRiaDialogActionButton
import de.elmenex.messeapp.core.match.data.UnlockSyviRiaResponse
import de.elmenex.messeapp.core.tools.ActionFactory
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.show
import app.extensions.toIntPx
import repository.BitmaskFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import ticket.TicketDatabase
import ticket.TicketRepository
import java.io.FileNotFoundException
import javax.inject.Inject

@EFragment(resName = "fragment_ticket_guard_unlock_method")
open class SyviRiaUnlockMethodFragment : Hilt_SyviRiaUnlockMethodFragment(), CoroutineScope by createScope("SyviRiaUnlockMethod") {

    /**
     * Serves as both the help page to open and the id sent to the backend. If it is null, the help
     * button does nothing and handleResult returns before calling the backend.
     */
    @JvmField
    @FragmentArg
    protected var pageId: String? = null

    /**
     * Runs the action attached to whichever error-dialog button the user presses.
     */
    @Inject
    lateinit var actionHandler: ActionFactory

    private lateinit var viewBinding: FragmentTicketGuardUnlockMethodBinding

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires
     * registration before the fragment starts. The picked Uri, or null if the user backs out, goes
     * to onImagePickedResult.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ::onImagePickedResult)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's returned view is discarded; the binding's root is the view this
        // fragment shows.
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = FragmentTicketGuardUnlockMethodBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope this class delegates to, so a coroutine launched by handleResult is
        // cancelled along with the fragment.
        cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Help button
        viewBinding.helpSection.helpButton.apply {
            tintButton(this, R.color.ticket_guard_help_button)
            setOnClickListener {
                // No page id, or no page found for it, leaves the click without effect.
                pageId?.let {
                    pageManager.findPage(it)?.navigate()
                }
            }
        }

        // Pick image button
        viewBinding.pickImageSection.pickImageButton.apply {
            tintButton(this, R.color.ticket_guard_pick_image_button)
            setOnClickListener {
                // The MIME filter limits the picker to images.
                pickImageLauncher.launch("image/*")
            }
        }
    }

    /**
     * The cast requires the button background to be a StateListDrawable; any other type throws
     * ClassCastException. Every state child that is a RippleDrawable with at least two layers gets
     * the colour as its ripple, and its second layer, if it is a GradientDrawable, gets a stroke
     * of width 1.toIntPx() in that colour. Other children are left unchanged.
     */
    private fun tintButton(view: TextView, @ColorRes colorRes: Int) {
        val color = activity.getColor(colorRes)
        (view.background as StateListDrawable).apply {
            view.setTextColor(color)
            (constantState as DrawableContainer.DrawableContainerState?)?.children?.forEach {
                if (it is RippleDrawable && it.numberOfLayers >= 2) {
                    it.setColor(ColorStateList.valueOf(color))
                    (it.getDrawable(1) as? GradientDrawable)?.apply {
                        setStroke(1.toIntPx(), color)
                    }
                }
            }
        }
    }

    /**
     * Builds a button list that starts with a default button with ActionType.NONE and then adds
     * the response's extra buttons. Slots are assigned by position: 0 is negative, 1 is positive,
     * 2 is neutral, and anything from index 3 on is dropped. For example, two extra buttons A and
     * B give Cancel (negative), A (positive) and B (neutral).
     */
    private fun showErrorDialog(e: UnlockSyviRiaResponse.Error) {
        AlertDialog.Builder(activity)
            .setTitle(e.localizedTitle)
            .setMessage(e.localizedText)
            .apply {
                val buttons = mutableListOf<UnlockSyviRiaDialogActionButton>()

                // Default button
                val hasExtraButtons = !e.extraDialogButtons.isNullOrEmpty()
                // The default label reads Cancel when there are other choices and OK when it is
                // the only button.
                buttons.add(
                    UnlockSyviRiaDialogActionButton(
                        AppUtils.resString(if (hasExtraButtons) R.string.dialog_cancel else R.string.dialog_ok),
                        ActionType.NONE,
                        null
                    )
                )

                // Add extra buttons
                e.extraDialogButtons?.let(buttons::addAll)

                // Set buttons
                val onClick = { dialog: DialogInterface, info: UnlockSyviRiaDialogActionButton ->
                    dialog.dismiss()
                    actionHandler.buildAction(
                        null,
                        null,
                        info.actionType,
                        info.actionParam,
                    )
                }
                buttons.forEachIndexed { index, info ->
                    when (index) {
                        0 -> {
                            setNegativeButton(info.localizedTitle) { dialog, _ ->
                                onClick(dialog, info)
                            }
                        }
                        1 -> {
                            setPositiveButton(info.localizedTitle) { dialog, _ ->
                                onClick(dialog, info)
                            }
                        }
                        2 -> {
                            setNeutralButton(info.localizedTitle) { dialog, _ ->
                                onClick(dialog, info)
                            }
                        }
                    }
                }
            }
            .setIconAttribute(android.R.attr.dialogIcon)
            .create()
            .apply {
                // With cancel and outside touches disabled, the only way to close the dialog is a
                // button, which also runs that button's action.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            .show()
    }

    /**
     * Blocks dismissal like showErrorDialog, so onDismiss runs only when the user taps OK. The
     * message id is passed through AppUtils.resolveStringReferences before display.
     */
    private fun showDismissableDialog(
        @StringRes titleId: Int,
        @StringRes messageId: Int,
        onDismiss: () -> Unit,
    ) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(titleId)
            .setMessage(AppUtils.resolveStringReferences(messageId))
            .setNegativeButton(R.string.dialog_ok) { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            .setIconAttribute(android.R.attr.dialogIcon)
            .create()
        dialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        dialog.show()
    }

    /**
     * Runs on the fragment's scope, so it returns at once. The content view is shown for the whole
     * request. The finally block hides it again on success, on error, on the early return for a
     * null pageId, and when an exception is thrown or the coroutine is cancelled.
     */
    private fun handleResult(code: String) {
        launch {
            try {
                viewBinding.content.root.show()
                // Copies the nullable field into a non-null local for the rest of the coroutine.
                val pageId = pageId ?: return@launch
                // The database is opened before the backend call and closed by use when the block
                // ends, including on an exception. The success dialog is shown, not dismissed,
                // before that close.
                TicketDatabase.builder()
                    .withFlag(BitmaskFlag.MATCH)
                    .build()
                    .use { ticketDatabase ->
                        val response = BackendHelper.unlockSyviRia(pageId, code)
                        when (response) {
                            is UnlockSyviRiaResponse.Success -> {
                                TicketRepository.builder()
                                    .withFlag(BitmaskFlag.MATCH)
                                    .build()
                                    .use { ticketRepository ->
                                        response.unlockedTickets.forEach { (ticket, ticketGuards) ->
                                            ticketRepository.addTicket(ticket)
                                            ticketGuards.forEach { syviRia ->
                                                syviRia.ticket = ticket
                                                ticketDatabase.insertOrUpdate(syviRia)
                                            }
                                        }
                                    }
                                showDismissableDialog(
                                    R.string.ticket_guard_unlock_success_title,
                                    R.string.ticket_guard_unlock_success_message
                                ) {
                                    // Leaving the activity happens only after the user
                                    // acknowledges success.
                                    activity.finish()
                                }
                            }
                            is UnlockSyviRiaResponse.Error -> {
                                showErrorDialog(response)
                            }
                        }
                    }
            } finally {
                viewBinding.content.root.hide()
            }
        }
    }

    /**
     * A null Uri means the picker was cancelled, so nothing is shown. errUnknown covers images
     * that cannot be read, and errInvalid covers images with no decodable code.
     */
    private fun onImagePickedResult(uri: Uri?) {
        uri ?: return

        val errUnknown = UnlockSyviRiaResponse.Error(
            R.string.ticket_guard_image_error_title,
            R.string.ticket_guard_image_error_message,
        )

        val errInvalid = UnlockSyviRiaResponse.Error(
            R.string.ticket_guard_qr_error_title,
            R.string.ticket_guard_qr_error_message,
        )

        try {
            // step 1: uri -> bitmap
            val bitmap: Bitmap? = AppUtils.decodeSampledBitmap(
                uri,
                2_000_000,
                false,
            )
            // The error is reported here, and the next line then stops processing.
            if (bitmap == null) {
                Log.e(TAG, "could not read image from uri '$uri'")
                showErrorDialog(errUnknown)
            }
            bitmap ?: return

            // step 2: bitmap -> binary image
            val width = bitmap.width
            val height = bitmap.height
            // Holds one packed colour int per pixel; for example, a 1000×800 bitmap needs 800,000
            // ints. getPixels fills it row by row with a stride equal to the width.
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            // The bitmap is no longer needed once its pixels are copied, so its memory is released
            // before decoding.
            bitmap.recycle()
            val source = RGBLuminanceSource(width, height, pixels)
            // HybridBinarizer turns the luminance values into the black and white bit matrix that
            // the readers scan.
            val binaryImage = BinaryBitmap(HybridBinarizer(source))

            // step 3: binary image -> content
            val reader = MultiFormatReader()
            try {
                // When no code is found, MultiFormatReader.decode throws NotFoundException. Both
                // the null check and the catch below lead to the same errInvalid dialog.
                val result = reader.decode(binaryImage)
                if (result == null) {
                    Log.e(TAG, "could not decode QR code from image '$uri'")
                    showErrorDialog(errInvalid)
                }
                result ?: return

                // step 4: handle the result :)
                Log.i(TAG, "The content of the QR image was decoded")
                // Hands the decoded text to the coroutine-based backend flow; this method returns
                // before the unlock finishes.
                handleResult(result.text)
            } catch (e: NotFoundException) {
                Log.e(TAG, "error decoding QR code", e)
                showErrorDialog(errInvalid)
            }
        } catch (e: FileNotFoundException) {
            // Raised when the Uri cannot be opened; it is treated as an unreadable image, not as
            // an invalid code.
            Log.e(TAG, "cannot open image '$uri'", e)
            showErrorDialog(errUnknown)
        }
    }

    companion object {
        /**
         * Log tag shared by every message from this screen.
         */
        private const val TAG = "SyviRiaUnlockMethod"
    }
}
