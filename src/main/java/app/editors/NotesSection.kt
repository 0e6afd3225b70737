/*
 * Wraps the notes text and its change callback into NotesData and yields one NotesItem that edits
 * it.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock

class NotesSection : SectionBlock.DataBlock<NotesSection.NotesData>() {

    data class NotesData(
        val notes: String?,
        val onNotesChanged: (String) -> Unit
    ) : BlockData

    override fun doCreateSections(data: NotesData): List<NotesItem> {
        return listOf(NotesItem(data = data))
    }
}
