/*
 * Single PDF event type, carrying the File to open outside this screen.
 */
package pdf

import java.io.File

sealed class PdfEvent {

    data class OpenPdfExternally(
        val file: File,
    ) : PdfEvent()
}
