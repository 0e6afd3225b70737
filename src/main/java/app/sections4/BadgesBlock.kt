package app.sections4

import adapters.Section
import app.sections.BadgesSection

data class BadgesBlock(
        private val entityId:String? = null,
        private var badges:List<Badge> = listOf()
): BlockBase<BadgesBlock.Data>() {

    companion object {
        private const val TAG = "BadgesBlock"
    }

    data class Data(
            val badges: List<Badge>,
            val entityId:String): BlockData

    /**
     * Always returns a single BadgesSection built from the given data, even when its badges list
     * is empty.
     */
    override fun buildItems(data: Data): List<Section> {
        return listOf(BadgesSection(
            data=data
        ))
    }
}
