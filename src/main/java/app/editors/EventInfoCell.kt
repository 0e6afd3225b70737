/*
 * Shows an event in one always-visible row: optional title, date and time range, the device's
 * default time zone and an optional note. bindHolder fills the bound layout from DateTimeData,
 * using formatDateRange for the date text, and when a note exists it posts a check that removes
 * the note label's top margin once the note has laid out on one line.
 */
package app.editors

import adapters.MarginAdapter
import adapters.SectionViewHolder
import android.view.View
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EventInfoCellBinding
import app.editors.DateTimeSection2.DateTimeData
import app.extensions.getFullDisplayName
import app.extensions.hide
import app.extensions.setTextOrHide
import app.extensions.show
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import java.util.Date
import java.util.TimeZone

class EventInfoCell(id: String? = null, private val data: DateTimeData) :
        MarginAdapter<EventInfoCell.EventInfoCellViewHolder>(id) {

    companion object {}

    private val layoutId = ResourceIdsPrimary.eventInfoCellLayout

    override fun getViewType() = layoutId
    override fun isVisible() = true

    override fun createHolder(view: View): EventInfoCellViewHolder {
        val binding = EventInfoCellBinding.bind(view)
        return EventInfoCellViewHolder(binding)
    }

    @CallSuper
    override fun bindHolder(holder: EventInfoCellViewHolder) {
        val binding = holder.binding
        binding.textTitle.setTextOrHide(data.title)
        binding.textDates.text = formatDateRange(data.startTime, data.endTime)
        // Uses the device's default zone, not one from the event data.
        binding.textTimeZone.text = TimeZone.getDefault().getFullDisplayName()
        val note = data.note
        // Null and empty notes both hide the whole note group.
        if (note.isNullOrEmpty()) {
            binding.groupNote.hide()
        } else {
            binding.groupNote.show()
            binding.textNote.text = note
            // Posted because lineCount is only known after the TextView is laid out; read earlier
            // it would be zero.
            binding.textNote.post {
                removeTopMarginIfSingleLine(binding)
            }
        }
    }

    // Joins the non-empty date and time range texts line by line.
    private fun formatDateRange(start: Date, end: Date): String {
        val dateText = DateFormatter.format(start, false)
        val rangeText = AppUtils.formatDateRange(start, end)
        // Only non-empty texts are collected, so with both present the result has the date on the
        // first line and the range on the second.
        val parts = buildList {
            if (dateText.isNotEmpty()) {
                add(dateText)
            }
            if (rangeText.isNotEmpty()) {
                add(rangeText)
            }
        }
        return AppUtils.join("\n", parts)
    }

    private fun removeTopMarginIfSingleLine(binding: EventInfoCellBinding) {
        if (binding.textNote.lineCount == 1) {
            val params =
                    binding.noteLabel.layoutParams as? ConstraintLayout.LayoutParams
            params?.topMargin = 0
            binding.noteLabel.layoutParams = params
        }
    }

    class EventInfoCellViewHolder(val binding: EventInfoCellBinding) :
            SectionViewHolder(binding.root)
}
