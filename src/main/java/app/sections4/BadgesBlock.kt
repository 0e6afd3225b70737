/*
 * Block that turns badge data into a single badges section.
 */
package app.sections4

import adapters.Section
import app.sections.BadgesSection
import category.Badge

data class BadgesBlock(
        private val entityId:String? = null,
        private var badges:List<Badge> = listOf()
): SectionBlock.DataBlock<BadgesBlock.BadgesData>() {

    companion object {
        private const val TAG = "BadgesBlock"
    }

    /**
     * Carries the badges and the id of the entity they belong to; here, unlike the block's
     * constructor, the id is non-null.
     */
    data class BadgesData(
            val badges: List<Badge>,
            val entityId:String): BlockData

    /**
     * Returns a one-element list whose section is built only from the passed data.
     */
    override fun doCreateSections(data: BadgesData): List<Section> {
        return listOf(BadgesSection(
            data=data
        ))
    }
}
