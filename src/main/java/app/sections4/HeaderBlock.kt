/*
 * Turns header data into list sections: with the sticky header on no section is produced,
 * otherwise the data becomes a single ImageItem.
 */
package app.sections4

import android.view.View
import app.sections.ImageItem

data class HeaderBlock(
    val useStickyHeader: Boolean = true,
    val showLogo: Boolean = true,
): SectionBlock.DataBlock<HeaderBlock.HeaderData>() {
    override fun doCreateSections(data: HeaderData): List<ImageItem> =
        when(useStickyHeader) {
            // In sticky mode this block contributes no section.
            true -> listOf()
            false -> listOf(ImageItem(data =data))
        }

    data class HeaderData(
        val title: String?,
        val subtitle: String? = null,
        val iconUrl: String? = null,
        val iconMode: ImageItem.ImageShape = ImageItem.ImageShape.DEFAULT,
        val onClickListener: View.OnClickListener? = null
    ): BlockData
}
