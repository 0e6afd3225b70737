package app.sections3

import app.sections4.SectionBlock

class SectionConfig(vararg blocks: Pair<String, SectionBlock>) {

    /**
     * Initial order follows the vararg order. Duplicate ids are accepted, and editor lookups act
     * on the first match.
     */
    val blocks: MutableList<SectionBlockWrapper> = blocks.map {
        SectionBlockWrapper(it.first, it.second)
    }.toMutableList()
    // Ids of the blocks removed through the editor
    val removedBlockIds: MutableSet<String> = mutableSetOf()

    val sectionBlocks: List<SectionBlock>
        get() = blocks.map { it.block }

    /**
     * Convenience wrapper for configuring existing section blocks
     *
     * @param configFunction Config that will be applied to the current blocks
     */
    fun configure(configFunction: BlockEditor.() -> Unit) {
        // Edits change this config's blocks and removedBlockIds in place.
        BlockEditor(this).configFunction()
    }

    companion object {

        /**
         * The unedited default layouts, to compare configured pages against.
         */
        val default = SectionConfigs()
    }
}
