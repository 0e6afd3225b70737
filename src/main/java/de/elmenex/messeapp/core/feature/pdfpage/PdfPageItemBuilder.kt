/*
 * Collects a title, a PDF source and the inline flag, then fills a freshly provided PdfPageItem
 * with them in getValue.
 */
package de.elmenex.messeapp.core.feature.pdfpage

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class PdfPageItemBuilder @Inject constructor(pageItemProvider: Provider<PdfPageItem>)
    : PageItemBuilder<PdfPageItemBuilder, PdfPageItem>(pageItemProvider) {

    /**
     * The local and remote setters share this field, so whichever was called last wins.
     */
    private var fileSource: PdfPageItem.FileSource? = null
    private var showInline = false

    override fun getValue(): PdfPageItem {
            // Copied into a local so the null check below can treat it as non-null for the
            // assignment.
            val fileSource = fileSource
            // This is checked before super.getValue(), so an incomplete builder fails without obtaining
            // an item.
            require(!(title == null || fileSource == null)) { "title and fileSource must be set" }
            val pageItem = super.getValue()

            pageItem.fileSource=fileSource
            // showInline stays false unless withInline was called.
            pageItem.showInline=showInline

            return pageItem
        }


    fun withLocalFile(filePath: String): PdfPageItemBuilder {
        fileSource = PdfPageItem.FileSource.Local(filePath)
        return this
    }

    fun withInline(value: Boolean): PdfPageItemBuilder {
        showInline = value
        return this
    }

    fun withRemoteUrl(url: String): PdfPageItemBuilder {
        fileSource = PdfPageItem.FileSource.Remote(url)
        return this
    }


}
