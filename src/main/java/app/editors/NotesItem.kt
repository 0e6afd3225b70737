/*
 * Binds a NotesSection.NotesData to a row holding a notes text field and a "typed / maximum"
 * counter. bindHolder fills the field from data.notes, then attaches a fresh TextWatcher that
 * refreshes the counter and sends each edit to data.onNotesChanged. The holder keeps that watcher
 * so the next bind of a reused holder can detach it first.
 */
package app.editors

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.CallSuper
import adapters.TextCardAdapter
import app.binding.SearchBarBinding
import app.res.LayoutIds
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils

class NotesItem(
    subtitle: String? = null,
    val data: NotesSection.NotesData,
) : TextCardAdapter<NotesItem.NotesHolder>(subtitle) {

    companion object

    class NotesHolder(val binding: SearchBarBinding) : TextCardAdapter.TextCardHolder(binding.root) {
        var notesWatcher: TextWatcher? = null
    }

    private val searchFieldHint = AppUtils.resString(ResourceIds.notesTitle)

    private val layoutId: Int = LayoutIds.notesItem

    // Max length of the first length filter, or -1 if there is none
    private fun maxLengthOf(text: EditText): Int {
        text.filters.forEach {
            val filter = it as? InputFilter.LengthFilter
            if (filter != null) return filter.max
        }

        return -1
    }

    private fun updateCounter(view: TextView, text: EditText) {
        // With a 200-character LengthFilter and 12 characters typed this shows "12 / 200"; with no
        // length filter it shows "12 / -1".
        view.text = String.format("%d / %d", text.length(), maxLengthOf(text))
    }

    private fun refreshCounter(binding: SearchBarBinding) {
        updateCounter(binding.textInputNotesLength, binding.inputNotes)
    }

    override fun createHolder(view: View): NotesHolder {
        return NotesHolder(SearchBarBinding.bind(view))
    }

    @CallSuper
    override fun bindHolder(holder: NotesHolder) {
        super.bindCard(holder)

        val binding = holder.binding

        // Removing the earlier watcher before setText keeps setText from firing it and sending
        // this row's text to the previous item's onNotesChanged; it also keeps watchers from
        // stacking up on a reused holder.
        holder.notesWatcher?.let { binding.inputNotes.removeTextChangedListener(it) }
        holder.notesWatcher = null

        binding.inputNotes.apply {
            setText(data.notes)
        }

        // The counter is set by hand here because no watcher is attached while setText runs.
        refreshCounter(binding)

        val self = binding.inputNotes

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshCounter(binding)
                data.onNotesChanged(self.text.toString())
            }
        }
        binding.inputNotes.addTextChangedListener(watcher)
        holder.notesWatcher = watcher
    }

    override fun getViewType(): Int {
        return layoutId
    }

    override fun isVisible(): Boolean {
        return true
    }

    override fun getSubtitle(): String {
        return searchFieldHint
    }
}
