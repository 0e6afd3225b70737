/*
 * Immutable PDF screen state; starts loading, with no local file yet.
 */
package pdf

import java.io.File

data class PdfPageState(
    val viewState: PdfViewState = PdfViewState.LOADING,
    val localFile: File? = null,
)
