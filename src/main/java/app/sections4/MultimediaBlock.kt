/*
 * Produces exactly one multimedia section, which receives the whole data object: title, media
 * items, optional context name and tracking params.
 */
package app.sections4

import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import de.elmenex.messeapp.core.tracking.TrackingParams
import gallery.MultimediaSection

data class MultimediaBlock(

        val limit: Int = 1

): SectionBlock.DataBlock<MultimediaBlock.MultimediaData>() {

    override fun doCreateSections(data: MultimediaData): List<MultimediaSection> {

        return listOf(MultimediaSection(data = data))

    }

    /**
     * Only contextName may be null; the other fields are required.
     */
    data class MultimediaData(

            val sectionTitle: String,
            val multimediaItems: List<MultimediaItem>,
            val contextName: String?,
            val trackingParams: TrackingParams

    ): BlockData

}
