/*
 * Passes LinksData straight to a single SectionLinkCell, together with the limit, which defaults
 * to three.
 */
package app.sections4

import app.pagelist.ListPage
import de.elmenex.messeapp.core.tracking.TrackingParams
import dordator.RealmLink

data class LinksBlock(val limit: Int = 3) : SectionBlock.DataBlock<LinksBlock.LinksData>() {

    override fun doCreateSections(data: LinksData): List<SectionLinkCell> = listOf(
        SectionLinkCell(
            limit = limit,
            sectionConfig = data
        )
    )

    /**
     * Holds what the link cell needs; entityType and relatedEntityId may stay null, while
     * trackingParams must always be given.
     */
    data class LinksData(
        val sectionTitle: String,
        val links: List<RealmLink>,
        val contextName: String?,
        val entityType: ListPage.EntityType? = null,
        val relatedEntityId: String? = null,
        val trackingParams: TrackingParams,
    ) : BlockData
}
