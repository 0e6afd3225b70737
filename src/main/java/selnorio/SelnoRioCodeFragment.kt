package selnorio

import android.graphics.drawable.BitmapDrawable
import app.extensions.show
import app.qrcode2.QrCodeScannerFragment
import de.elmenex.messeapp.core.tools.AppUtils
import kotlinx.coroutines.launch
import match.backend.BackendHelper

/**
 * The match QR scanner: the QR code scanner page that also shows the user's own match code, which
 * other participants scan to connect at once. Codes read here are handled as on the scanner page.
 */
abstract class SelnoRioCodeFragment : QrCodeScannerFragment() {

    /**
     * Called once the views exist: the own instant-connect code is fetched (and kept) and shown
     * as a QR code in the info panel. Without a match profile there is no code, and the panel
     * stays as it is.
     */
    protected fun bindViews() {
        val panel = getBinding().includedPanel
        launch {
            val content = runCatching { BackendHelper.fetchInstantConnectQrContent() }.getOrNull() ?: return@launch
            val size = 180.coerceAtMost(resources.displayMetrics.widthPixels)
            panel.infoTitle.setCompoundDrawablesWithIntrinsicBounds(
                null, BitmapDrawable(resources, AppUtils.createQrCode(content, size, size)), null, null
            )
            panel.infoText.text = content
            show(panel.root)
        }
    }
}
