package pdf

/**
 * What the PDF page shows: progress while the file is copied or downloaded, the file, or an
 * error with a retry.
 */
enum class PdfViewState {
    LOADING,
    CONTENT,
    ERROR
}
