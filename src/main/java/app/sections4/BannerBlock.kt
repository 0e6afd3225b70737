/*
 * Turns banner data into one banner section that pairs this block's fixed banner id with the
 * data's page item id.
 */
package app.sections4

import app.sections.BannerSection

data class BannerBlock(

        private val bannerId: String

): SectionBlock.DataBlock<BannerBlock.BannerData>() {

    override fun doCreateSections(data: BannerData): List<BannerSection> {

        return listOf(BannerSection(prefix = data.pageItemId, bannerId = bannerId))

    }

    data class BannerData(

            val pageItemId: String?

    ): BlockData

}
