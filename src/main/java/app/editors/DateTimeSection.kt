/*
 * Shows an appointment's date, start time and end time as three text inputs on a card, with the
 * device's time zone name as a label, and opens platform picker dialogs when an input is tapped.
 * bindHolder fills the inputs from the DateTimeData and attaches click listeners, and each
 * listener opens a DatePickerDialog or TimePickerDialog seeded from the current value. The picked
 * fields are merged into a Calendar holding the old value, and the result goes to the
 * appointment's matching change callback. The pick handlers leave the input text untouched, so it
 * changes on a later bind.
 */
package app.editors

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.annotation.CallSuper
import adapters.TextCardAdapter
import app.binding.LoginFormBinding
import app.extensions.getFullDisplayName
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.ThemeIds
import app.res.TopicManager
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateTimeSection(title: String? = null, val appointment: DateTimeRowFactory.DateTimeData) : TextCardAdapter<DateTimeSection.DateTimeViewHolder>(title) {
    /**
     * Replaces the constructor's title for this class: getSubtitle returns this resource string,
     * not the title parameter.
     */
    private var title: String = AppUtils.resString(ResourceIds.dateTimeTitle)


    /**
     * Set in init to ResourceIdsPrimary.dateTimeLayout and returned by getViewType.
     */
    private var maxItems: Int

    private var settings: TopicManager

    override fun getViewType(): Int {
        return maxItems
    }

    override fun getSubtitle(): String {
        return title
    }

    override fun isVisible(): Boolean {
        return true
    }

    @CallSuper
    protected override fun bindHolder(holder: DateTimeViewHolder) {
        // The base card binding runs first; @CallSuper requires overrides of this method to call
        // it in turn.
        super.bindCard(holder)
        val binding: LoginFormBinding = holder.binding
        val zone = TimeZone.getDefault()
        binding.thirdLabel.text = zone.getFullDisplayName()
        // Read from the view's context on every bind and captured by both time listeners, so a
        // system format change shows on the next bind.
        val is24HourFormat = DateFormat.is24HourFormat(holder.view.context)

        binding.firstInput.setText(DateFormatter.formatDate(appointment.date))
        // thirdInput carries the start time and secondInput the end time; the click listeners
        // below keep the same pairing.
        binding.thirdInput.setText(DateFormatter.formatTime(appointment.startTime))
        binding.secondInput.setText(DateFormatter.formatTime(appointment.endTime))

        // Listeners are set again on each bind, so a recycled holder opens pickers for this
        // section's appointment.
        binding.firstInput.setOnClickListener({view -> onStartDateClick(binding, view)})
        binding.thirdInput.setOnClickListener({view -> onStartTimeClick(binding, is24HourFormat, view)})
        binding.secondInput.setOnClickListener({view -> onEndTimeClick(binding, is24HourFormat, view)})
    }

    private fun onStartDateClick(binding: LoginFormBinding, unusedView: View) {
        showDatePicker(binding)
    }

    private fun onStartTimeClick(binding: LoginFormBinding, is24HourFormat: Boolean , unusedView: View) {
        showTimePicker(binding, appointment.startTime, is24HourFormat, appointment.onStartTimeChanged)
    }

    private fun onEndTimeClick(binding: LoginFormBinding, is24HourFormat: Boolean , unusedView: View) {
        showTimePicker(binding, appointment.endTime, is24HourFormat, appointment.onEndTimeChanged)
    }

    override fun createHolder(view: View): DateTimeViewHolder {
        val binding: LoginFormBinding =  LoginFormBinding.bind(view)
        return DateTimeViewHolder(binding)
    }

    /**
     * Exposes the binding so bindHolder can reach the inputs without looking up views again.
     */
    class DateTimeViewHolder(val binding: LoginFormBinding) : TextCardAdapter.TextCardHolder(binding.getRoot())

    init {
        this.maxItems = ResourceIdsPrimary.dateTimeLayout
        this.settings = AppGlobals.getCache().getTopicManager()

    }

    private fun showDatePicker(binding: LoginFormBinding) {
        // The Calendar uses the default time zone, the same one named in thirdLabel, and starts
        // from the stored date so fields the picker doesn't set are kept.
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = appointment.date

        fun onDatePicked(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            // Only year, month and day change, and the time of day is kept; month is zero-based in
            // both DatePicker and Calendar, so picking 5 March on a date at 14:30 gives 5 March,
            // 14:30.
            calendar.set(year, monthOfYear, dayOfMonth)
            val date = calendar.getTime()
            appointment.onDateChanged(date)
        }

        val dialog = DatePickerDialog(
        binding.root.context,
                ThemeIds.pickerDialogTheme,
        { view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int -> onDatePicked(view, year, monthOfYear, dayOfMonth) },
        calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
        dialog.show()
    }

    private fun showTimePicker(binding: LoginFormBinding, date: Date, is24Hour : Boolean, onTimeSet : (Date) -> Unit) {
        val calendar: Calendar = Calendar.getInstance()
        // Seeding from the given value keeps its day and seconds after the hour and minute are
        // replaced.
        calendar.time = date

        fun timePicked(view: TimePicker, hour: Int, minute: Int) {
            // The picker reports hour as 0 to 23 whether or not is24Hour is set, so 2 pm arrives
            // as 14 and HOUR_OF_DAY takes it directly.
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            val time = calendar.time
            // The caller chooses the callback, onStartTimeChanged or onEndTimeChanged, so one
            // method serves both inputs.
            onTimeSet(time)
        }

        val dialog = TimePickerDialog(
                binding.root.context,
                ThemeIds.pickerDialogTheme,
                { view: TimePicker, hour: Int, minute: Int -> timePicked(view, hour, minute ) },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                is24Hour)
        dialog.show()
    }
}
