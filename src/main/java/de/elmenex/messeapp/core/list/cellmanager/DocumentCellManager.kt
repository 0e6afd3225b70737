/*
 * Renders document list cells and handles taps on them. bind fills the title, an optional subtitle
 * and the type shortcut into the cell. For a PDF, onItemClick opens the document inline on a PDF
 * page built through the injected AppComponent; for any other type it first asks for confirmation
 * in a dialog, and shareItem then enqueues a download. The download icon in bind and the branch in
 * onItemClick both test documentType == PDF, so a change to one should be mirrored in the other.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.content.Context
import android.view.View

import androidx.appcompat.app.AlertDialog

import actions.AppComponent
import app.res.DimenIds
import app.res.ResourceIds
import app.res.StringIds
import app.binding.ItemBinding
import app.documents.DocumentMedia
import app.extensions.enqueueDownload
import app.extensions.setTextOrHide
import app.layout.PaddingHolder

import de.elmenex.messeapp.core.tools.AppUtils

class DocumentCellManager(private val pageManager: AppComponent) : CellManager<DocumentMedia> {

    override fun getLayoutId(): Int = ResourceIds.documentCell
    override fun getStyle(): PaddingHolder = PaddingHolder.create().apply {
        padding.left = AppUtils.getResourceDimensionPx(DimenIds.cellPadding)
    }

    override fun bind(view: View, item: DocumentMedia) {

        with(ItemBinding.bind(view)) {

            textTitle.setText(item.title)
            textSubtitle.setTextOrHide(item.subtitle)
            textShortcut.setText(item.documentType?.displayShortcut)
            // A null documentType counts as a non-PDF type, so the icon shows and a tap leads to
            // the download dialog.
            imgDownload.visibility = if (item.documentType == DocumentMedia.DocumentType.PDF) View.GONE else View.VISIBLE
        }

    }


    override fun onItemClick(view: View, item: DocumentMedia) {

        when(item.documentType) {
            DocumentMedia.DocumentType.PDF -> {

                pageManager.pdfPage().withRemoteUrl(item.url).withInline(true).withTitle(item.title).build().display()

            }

            else -> {

                // Other document types are downloaded after confirmation
                AlertDialog.Builder(view.context)
                    .setTitle(StringIds.documentDialogTitle)
                    .setMessage(StringIds.documentDialogMessage)
                    .setPositiveButton(StringIds.documentDialogConfirm) { _, _ -> shareItem(view.context, item) }
                    .setNegativeButton(StringIds.cancel) { _, _ -> }
                    .show()
            }
        }
    }


    private fun shareItem(context: Context, item: DocumentMedia) {

        // The file name joins the non-null parts with a dot, e.g. title "Plan" and extension
        // "xlsx" give "Plan.xlsx", while a null type or extension leaves just "Plan".
        enqueueDownload(context, item.url, listOfNotNull(item.title, item.documentType?.extension).joinToString("."), item.contentType)

    }


    companion object {

        private val TAG = DocumentCellManager::class.java.simpleName

    }
}
