/*
 * Describes one document to be shown or opened, and derives a known PDF or Office format from its
 * MIME content type, with a short display label and a file extension.
 */
package app.documents

data class DocumentMedia(
    val id: String?,
    val title: String,
    val subtitle: String?,
    val url: String,
    val thumbnailUrl: String?,
    val contentType: String,
) {
    /**
     * DOC and DOCX share the label "DOC" (likewise XLS/XLSX and PPT/PPTX), so only the extension
     * tells old and new formats apart.
     */
    enum class DocumentType(val displayShortcut: String, val extension: String) {
        PDF("PDF", "pdf"),
        DOC("DOC", "doc"),
        DOCX("DOC", "docx"),
        XLS("XLS", "xls"),
        XLSX("XLS", "xlsx"),
        PPT("PPT", "ppt"),
        PPTX("PPT", "pptx");
    }

    /**
     * Set once at construction from the lowercased content type, so "APPLICATION/PDF" yields PDF;
     * only exact matches count, and anything else yields null.
     */
    val documentType: DocumentType? = when(contentType.lowercase()) {
        "application/pdf" -> DocumentType.PDF
        "application/msword" -> DocumentType.DOC
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> DocumentType.DOCX
        "application/vnd.ms-excel" -> DocumentType.XLS
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> DocumentType.XLSX
        "application/vnd.ms-powerpoint" -> DocumentType.PPT
        "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> DocumentType.PPTX
        else -> null
    }
}
