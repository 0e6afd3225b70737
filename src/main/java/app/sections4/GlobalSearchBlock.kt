/*
 * Builds a search banner block from a title, hint, background and text colours. The secondary
 * constructor takes its colours from app resources and always leaves the background URL null.
 */
package app.sections4

import adapters.Section
import app.res.StringIds
import app.sections.BannerItem
import de.elmenex.messeapp.core.tools.AppUtils

data class GlobalSearchBlock(
    private val data: GlobalSearchBlock.Data
) : SectionBlock.DataBlock<GlobalSearchBlock.Data?>() {

    /**
     * Colour defaults are read from resources on each call that leaves them out.
     */
    constructor(
        title: String? = null,
        hint: String? = null,
        backgroundResId: Int? = null,
        backgroundColor: Int = AppUtils.getResourceColor(StringIds.globalSearchBackground),
        textColor: Int = AppUtils.getResourceColor(StringIds.globalSearchText)
    ) : this(
        Data(
            title = title,
            hint = hint,
            backgroundUrl = null,
            backgroundResId = backgroundResId,
            backgroundColor = backgroundColor,
            textColor = textColor
        )
    )

    /**
     * The banner is built from the block's own data field rather than the argument, so the list
     * holds exactly one banner whatever is passed in.
     */
    override fun doCreateSections(data: Data?): List<Section> {
        val searchBanner = BannerItem(
            data = this.data
        )
        return listOf(searchBanner)
    }

    data class Data(
        val title: String?,
        val hint: String?,
        val backgroundUrl: String?,
        val backgroundResId: Int?,
        val backgroundColor: Int,
        val textColor: Int
    ) : BlockData
}
