/*
 * Shows a dialog for picking a date and time: a horizontal, snapping list of five days starting
 * today, together with a TimePicker. On opening, it scrolls to the day and time given in the
 * selectedDateTimeMillis argument, or to now when there are no arguments. The prev and next
 * buttons move the list, and the now button resets both controls. OK combines the first visible
 * day with the picker's hour and minute into epoch millis, which it posts to the parent fragment
 * manager as the dateTimePicker result under that same key.
 */
package de.elmenex.messeapp.core.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.extensions.getHourAndMinute
import app.extensions.isToday
import app.extensions.isYesterday
import app.extensions.startOfDay
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import java.util.Calendar
import java.util.Date

class DateTimeDialogFragment : DialogFragment() {

    /**
     * Inner, so it reads the fragment's days list directly; each row shows a label for today or
     * yesterday, and otherwise the full date in the default locale.
     */
    inner class DayAdapter(context: Context) : RecyclerView.Adapter<DayViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        private val dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            return DayViewHolder(
                inflater.inflate(
                    R.layout.item_day,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val date = days[position]

            val dateStr = if (date.isToday()) {
                AppUtils.getResourceString(R.string.today)
            } else if (date.isYesterday()) {
                AppUtils.getResourceString(R.string.yesterday)
            } else {
                dateFormat.format(date)
            }

            holder.itemView.findViewById<TextView>(R.id.day).text = dateStr
        }

        override fun getItemCount(): Int = days.size

    }

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds midnight of today and the four following days, filled once in init; a list position is
     * the day offset from today at creation time.
     */
    private val days = mutableListOf<Date>()
    /**
     * Assigned in onCreateDialog before scrollToDate; every picker helper and the OK handler read
     * it, so none of them may run earlier.
     */
    private lateinit var timePicker: TimePicker

    companion object {
        private const val TAG = "DateTimeDialogFragment"
    }

    init {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        // Example: if the fragment is created on a Monday, the list holds Monday through Friday,
        // each at 00:00:00.000 local time.
        repeat(5) {
            days.add(cal.time)
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
    }

    /**
     * Sets the picker to the current hour and minute and scrolls back to index 0, which is today.
     */
    private fun resetToNow(recyclerViewLayoutManager: LinearLayoutManager) {
        getHourAndMinute(Date()).let { (hour, minute) ->
            setPickerHour(timePicker, hour)
            setPickerMinute(timePicker, minute)
        }
        recyclerViewLayoutManager.scrollToPosition(0)
    }

    /**
     * Steps one day back from the first fully visible entry, e.g. with index 2 fully visible it
     * scrolls to 1; other layout manager types are ignored.
     */
    private fun scrollToPreviousDay(recyclerViewLayoutManager: RecyclerView.LayoutManager) {
        if (recyclerViewLayoutManager is LinearLayoutManager) {
            val firstIndex = recyclerViewLayoutManager.findFirstCompletelyVisibleItemPosition()
            recyclerViewLayoutManager.scrollToPosition(firstIndex - 1)
        }
    }

    /**
     * Mirror of scrollToPreviousDay, e.g. from index 2 to 3.
     */
    private fun scrollToNextDay(recyclerViewLayoutManager: RecyclerView.LayoutManager) {
        if (recyclerViewLayoutManager is LinearLayoutManager) {
            val firstIndex = recyclerViewLayoutManager.findFirstCompletelyVisibleItemPosition()
            recyclerViewLayoutManager.scrollToPosition(firstIndex + 1)
        }
    }

    /**
     * Puts the picker on the date's hour and minute and scrolls to its day. The day is matched by
     * Date equality against the midnight entries, so a date outside the five days falls back to
     * index 0 with a warning, while the picker still shows the given time.
     */
    private fun scrollToDate(date: Date, recyclerViewLayoutManager: LinearLayoutManager) {
        val (hour, minute) = getHourAndMinute(date)
        setPickerHour(timePicker, hour)
        setPickerMinute(timePicker, minute)

        val today: Date = startOfDay(date)
        val todayIndex = days.withIndex().find { it.value == today }

        if (todayIndex == null) {
            Log.w(TAG, "invalid day argument, using today as default")
        }

        val firstIndex = todayIndex?.index ?: 0
        recyclerViewLayoutManager.scrollToPosition(firstIndex)
    }

    private fun setPickerHour(timePicker: TimePicker, hour: Int) {
        timePicker.hour = hour
    }

    private fun setPickerMinute(timePicker: TimePicker, minute: Int) {
        timePicker.minute = minute
    }

    private fun getPickerHour(timePicker: TimePicker): Int {
        return timePicker.hour
    }

    private fun getPickerMinute(timePicker: TimePicker): Int {
        return timePicker.minute
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        // Inflated without a parent because the AlertDialog supplies its own container once
        // setView is applied.
        val view = inflater.inflate(
            R.layout.dialog_date_time,
            null
        ) as LinearLayout

        // Created up front so that the OK handler, the now button and scrollToDate share the same
        // instance as the RecyclerView.
        val recyclerViewLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val dialog = builder.setView(view)
            .setPositiveButton(R.string.ok) { _, _ ->
                val result = Bundle()
                // The chosen day is the first fully visible entry, or the first partly visible one
                // while the list is still scrolling.
                val firstIndex =
                    recyclerViewLayoutManager.findFirstCompletelyVisibleItemPosition()
                        .takeIf { it != RecyclerView.NO_POSITION }
                        ?: recyclerViewLayoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)

                // Example: if days[1] is tomorrow at midnight and the picker shows 14:30, the
                // result is tomorrow at 14:30:00.000 local time.
                val date = Calendar.getInstance().apply {
                    time = days[firstIndex]
                    set(Calendar.HOUR_OF_DAY, getPickerHour(timePicker))
                    set(Calendar.MINUTE, getPickerMinute(timePicker))
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.time

                result.putLong("selectedDateTimeMillis", date.time)
                // Only the positive button posts a result; cancelling leaves listeners on the
                // dateTimePicker key untouched.
                parentFragmentManager.setFragmentResult("dateTimePicker", result)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()

        timePicker = view.findViewById(R.id.time_picker)
        // Follows the device's 12 or 24 hour setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(activity))

        view.findViewById<RecyclerView>(R.id.recycler_view).also { recyclerView ->
            recyclerView.layoutManager = recyclerViewLayoutManager
            recyclerView.adapter = DayAdapter(requireContext())
            // snap to whole days
            LinearSnapHelper().attachToRecyclerView(recyclerView)

            view.findViewById<View>(R.id.prev).setOnClickListener {
                recyclerView.layoutManager?.let { scrollToPreviousDay(it) }
            }
            view.findViewById<View>(R.id.next).setOnClickListener {
                recyclerView.layoutManager?.let { scrollToNextDay(it) }
            }
            view.findViewById<View>(R.id.now).setOnClickListener {
                resetToNow(recyclerViewLayoutManager)
            }
        }

        // Reads the same key the OK button writes, so a caller can reopen the dialog on a
        // previously chosen value.
        val millis = arguments?.getLong("selectedDateTimeMillis") ?: System.currentTimeMillis()
        scrollToDate(Date(millis), recyclerViewLayoutManager)

        return dialog
    }

}
