/*
 * A list section that shows the documents of one DocumentMediaBlock, delegating layout choice,
 * binding and item clicks to a DocumentCellManager and using the block's section title as its
 * subtitle.
 */
package userconsent.list

import android.view.View
import adapters.ViewListSection
import app.documents.DocumentMedia
import app.documents.DocumentMediaBlock
import app.listpage2.SearchableListPage
import de.elmenex.messeapp.core.list.cellmanager.DocumentCellManager

internal class UserConsentCell(
    id: String? = null,
    sectionId: Int,
    private val data: DocumentMediaBlock.DocumentMediaBlockData,
    private val enabled: Boolean = false,
) : ViewListSection<DocumentMedia>(id, sectionId) {
    private val title: String = data.sectionTitle
    private val cellManager = DocumentCellManager(provider)
    /**
     * The document list is read once at construction, so later calls to getItems return this same
     * list.
     */
    private val items: List<DocumentMedia> = data.documents

    override fun getLayoutFor(entity: DocumentMedia): Int =
        cellManager.layoutId

    override fun getItems() = items

    override fun bindItemView(cellView: View, entity: DocumentMedia) {
        cellManager.bind(cellView, entity)
    }

    override fun onItemClick(view: View, entity: DocumentMedia) {
        cellManager.onItemClick(view, entity)
    }

    /**
     * Builds a new searchable list page over the same documents each time it is called.
     */
    override fun getNavigator(): SearchableListPage =
        provider.documentListBuilder().withItems(data.documents).build()

    override fun getSubtitle(): String = title
    /**
     * Elevation follows the enabled flag, which defaults to false.
     */
    override val isElevated: Boolean
        get() = enabled
}
