/*
 * Wraps the title text and its change callback into TitleData and yields one TitleItem that edits
 * it.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock

class TitleSection : SectionBlock.DataBlock<TitleSection.TitleData>() {

    data class TitleData(
        val title: String?,
        val onTitleChanged: (String) -> Unit
    ) : BlockData

    override fun doCreateSections(data: TitleData): List<TitleItem> {
        return listOf(TitleItem(data = data))
    }
}
