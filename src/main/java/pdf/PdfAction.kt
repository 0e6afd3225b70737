/*
 * Lists PDF screen actions: sharing the document or retrying its load.
 */
package pdf

sealed class PdfAction {

    data object OnSharePdf : PdfAction()

    data object RetryLoadPdf : PdfAction()
}
