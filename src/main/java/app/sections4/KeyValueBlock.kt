/*
 * Wraps a section title and its ordered label–value pairs, as a whole, into a single InfoCardItem
 * section.
 */
package app.sections4

import app.sections.InfoCardItem

class KeyValueBlock : SectionBlock.DataBlock<KeyValueBlock.KeyValueData>() {

    override fun doCreateSections(data: KeyValueData): List<InfoCardItem> {
        return listOf(InfoCardItem(data = data))
    }

    data class KeyValueData(
        val sectionTitle: String,
        val entries: List<Pair<String, String>>
    ) : BlockData

}
