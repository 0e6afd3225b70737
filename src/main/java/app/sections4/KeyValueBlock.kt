package app.sections4

import app.sections.InfoCardItem
import app.sections4.Block.BlockBase

class KeyValueBlock : BlockBase<KeyValueBlock.Data>() {

    /**
     * Always one info card that holds all the entries.
     */
    override fun doCreateSections(data: Data): List<InfoCardItem> {
        return listOf(InfoCardItem(data = data))
    }

    data class Data(
        val sectionTitle: String,
        val entries: List<Pair<String, String>>
    ) : BlockData

}
