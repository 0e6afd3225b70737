/*
 * Edits a SectionConfig's block list in place. removeBlock deletes a block and records its id in
 * removedBlockIds. beginMove returns a builder whose after call moves a block directly behind an
 * anchor block.
 */
package app.sections3

open class BlockEditor(val config: SectionConfig) {

    fun beginMove(blockId: String): MoveBuilder {
        return MoveBuilder(blockId)
    }

    fun removeBlock(blockName: String) {
        // Only the first block with a matching id is removed. A missing id throws before anything
        // changes.
        val SectionBlockWrapper = config.blocks.firstOrNull { it.id == blockName } ?: throw BlockNotFoundException(blockName)
        config.blocks.remove(SectionBlockWrapper)
        config.removedBlockIds.add(blockName)
    }

    /**
     * Example of usage:
     *```
     * blockEditor.beginMove("default-block-id").after("another-existing-block-id")
     * ```
     *
     * @param moveBlockId ID of the block you want moved to a new location. Needs to be an ID of the block that already exists in the blocks collection.
     */
    inner class MoveBuilder(private val moveBlockId: String) {

        fun after(anchorBlockId: String) {
            if (anchorBlockId == moveBlockId) {
                throw SameBlockException(moveBlockId)
            }

            val block = config.blocks.firstOrNull { it.id == moveBlockId } ?: throw BlockNotFoundException(moveBlockId)

            // The original position is saved so the block can be put back if the anchor is
            // missing.
            val blockIndex = config.blocks.indexOf(block)
            config.blocks.remove(block)
            // The anchor is looked up after removal, so its index is already shifted. For example,
            // moving a after c in [a,b,c] gives [b,c] with anchor index 1, and the block is
            // inserted at 2, giving [b,c,a].
            val anchorBlockIndex = config.blocks.indexOfFirst { it.id == anchorBlockId }

            if (anchorBlockIndex < 0) {
                // Restoring the block before throwing leaves the list as it was.
                config.blocks.add(blockIndex, block)
                throw BlockNotFoundException(anchorBlockId)
            } else {
                val newBlockIndex = anchorBlockIndex + 1
                config.blocks.add(newBlockIndex, block)
            }
        }
    }

    class BlockNotFoundException(blockId: String) : IllegalArgumentException("No block found with id '$blockId'")
    class SameBlockException(blockId: String) : IllegalArgumentException("Source and target block cannot have the same id: '$blockId'")
}
