/*
 * Wraps notes data in exactly one editable text section. Notes and visibilityInfo are mutable, and
 * changes are reported through the optional callback.
 */
package app.sections4

class NotesBlock : SectionBlock.DataBlock<NotesBlock.NotesBlockData>() {

    data class NotesBlockData(
        val entityId: String? = null,
        var notes: String? = null,
        var visibilityInfo: String? = null,
        val onNotesChanged: ((notes: String?) -> Unit)? = null
    ) : BlockData

    override fun doCreateSections(data: NotesBlockData): List<EditableTextBlock> =
        listOf(EditableTextBlock(data = data))

}
