/*
 * Binds a TitleSection.TitleData to a row with a title text field and a "typed / maximum" counter.
 * Each bind detaches the holder's earlier watcher, loads data.title, updates the counter, and then
 * adds a new watcher. That watcher refreshes the counter and passes every edit to
 * data.onTitleChanged.
 */
package app.editors

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.CallSuper
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.binding.SearchFieldBinding
import app.res.LayoutIds

class TitleItem(
    subtitle: String? = null,
    val data: TitleSection.TitleData,
) : MarginAdapter<TitleItem.TitleHolder>(subtitle) {

    companion object

    class TitleHolder(val binding: SearchFieldBinding) : SectionViewHolder(binding.root) {
        /**
         * The watcher this holder last had attached, kept so that a rebind can remove it; it is
         * null before the first bind.
         */
        var titleWatcher: TextWatcher? = null
    }

    private val layoutId: Int = LayoutIds.titleItem

    // Max length of the first length filter, or -1 if there is none
    private fun maxLengthOf(text: EditText): Int {
        text.filters.forEach {
            val filter = it as? InputFilter.LengthFilter
            if (filter != null) return filter.max
        }

        return -1
    }

    private fun updateCounter(view: TextView, text: EditText) {
        // A 15-character title under a 50-character LengthFilter reads "15 / 50"; an EditText with
        // no LengthFilter shows -1 as the maximum.
        view.text = String.format("%d / %d", text.length(), maxLengthOf(text))
    }

    private fun refreshCounter(binding: SearchFieldBinding) {
        updateCounter(binding.textInputTitleLength, binding.inputTitle)
    }

    override fun createHolder(view: View): TitleHolder {
        return TitleHolder(SearchFieldBinding.bind(view))
    }

    @CallSuper
    override fun bindHolder(holder: TitleHolder) {
        val binding = holder.binding

        // Detached before setText so the new text does not reach the former item's onTitleChanged,
        // and so watchers do not pile up on a recycled view.
        holder.titleWatcher?.let { binding.inputTitle.removeTextChangedListener(it) }
        holder.titleWatcher = null

        binding.inputTitle.apply {
            setText(data.title)
        }

        refreshCounter(binding)

        val self = binding.inputTitle

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshCounter(binding)
                // Passes the field's whole current text as a String, not just the changed part.
                data.onTitleChanged(self.text.toString())
            }
        }
        binding.inputTitle.addTextChangedListener(watcher)
        holder.titleWatcher = watcher
    }

    override fun getViewType(): Int {
        return layoutId
    }

    override fun isVisible(): Boolean {
        return true
    }
}
