/*
 * A section block that turns loaded document data into one section cell, and can override the
 * section title that comes with the data.
 */
package app.documents

import adapters.Section
import app.sections4.BlockData
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.tracking.TrackingParams
import userconsent.list.UserConsentCell

data class DocumentMediaBlock(
    private val limit: Int = 3,
    private val title: String? = null,
) : SectionBlock.DataBlock<DocumentMediaBlock.DocumentMediaBlockData>() {

    /**
     * Always returns a single section: the block's own title replaces data.sectionTitle only when
     * it is non-null, and limit is passed on as the cell's sectionId.
     */
    override fun doCreateSections(data: DocumentMediaBlockData): List<Section> {
        return listOf(
            UserConsentCell(
                sectionId = limit,
                data = data.copy(sectionTitle = title ?: data.sectionTitle),
            )
        )
    }

    data class DocumentMediaBlockData(
        val sectionTitle: String,
        val documents: List<DocumentMedia>,
        val trackingParams: TrackingParams,
    ) : BlockData
}
