/*
 * Shows one note input card: the field is filled from the shared notes data, and its text is
 * written back when the field loses focus. The card is always visible and uses the notes section
 * title as its subtitle. Its holder looks up the input view and the info view once for each
 * inflated view. On blur, the text is trimmed and blank input becomes null. Only a real change
 * fires the change callback, updates the stored value and syncs favorites.
 */
package app.sections4

import adapters.TextCardAdapter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.tools.AppUtils

class EditableTextBlock(
    id: String? = null,
    private val data: NotesBlock.NotesBlockData
) : TextCardAdapter<EditableTextBlock.ViewHolder>(id) {

    private val layoutId = ResourceIdsPrimary.noteInputLayout
    private val hint: String = AppUtils.resString(ResourceIds.notesSectionTitle)

    override fun getViewType(): Int = layoutId

    override fun getSubtitle(): String? = hint

    override fun isVisible(): Boolean = true

    override fun bindHolder(holder: ViewHolder) {
        super.bindCard(holder)
        val editText = holder.editText
        // Each rebind replaces the field's content with the stored notes, so typed text is kept
        // only if it was saved by an earlier loss of focus.
        editText.setText(data.notes)
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val notes: String? = trimInput(editText.text.toString())
                // Both sides are compared after trimming, so adding only spaces, e.g. "Hi"
                // becoming "Hi  ", counts as no change and nothing is saved or synced.
                if (notes != data.notes) {
                    data.onNotesChanged?.let { onNotesChanged: (String?) -> Unit ->
                        onNotesChanged(notes)
                    }
                    data.notes = notes
                    AppGlobals.cache.favoriteManager.syncFavorites()
                }
            }
        }

        val visibilityInfo = data.visibilityInfo

        if (visibilityInfo != null) {
            holder.infoText.text = visibilityInfo
        }
    }

    override fun createHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    private fun trimInput(s: String): String? {
        val note = s.trim()
        // Whitespace-only input such as "   " trims to empty and returns null, so clearing the
        // field clears the stored note instead of saving an empty string.
        return if (note.isNotBlank()) note else null
    }

    class ViewHolder(view: View) : TextCardAdapter.TextCardHolder(view) {
        val editText: EditText = view.findViewById(ResourceIds2.noteInput)
        val infoText: TextView = view.findViewById(ResourceIds2.noteInfo)
    }
}
