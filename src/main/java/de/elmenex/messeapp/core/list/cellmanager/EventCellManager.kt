/*
 * Binds an appointment item to a list cell: it fills the title, location, card colour, time range
 * and one speaker badge label, and keeps a relative-time label current. One shared Timer refreshes
 * that label every second, with one TimerTask per label view held in timeTasks. Binding a recycled
 * view cancels that view's old task first. stop() cancels the timer and leaves the next schedule
 * to build a fresh one, while resetTimer() replaces it at once.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.sections.AppointmentItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import app.extensions.hide
import app.extensions.show
import app.extensions.toRelativeString
import app.layout.PaddingHolder
import category.Badge
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.res.StringIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class EventCellManager : CellManager<AppointmentItem> {
    override fun getLayoutId(): Int = ResourceIdsPrimary.eventCell
    private val calendar: PaddingHolder = PaddingHolder.create()
    var showTimes = true

    private val timeFormat = SimpleDateFormat("HH.mm'h'", Locale.getDefault())
    private var timer = Timer()
    private var timerStopped = false
    private val timeTasks = mutableMapOf<TextView, TimerTask>()

    /**
     * The "running now" text appears only when an end is known and now lies strictly between start
     * and end. For example, start 10:00, end 11:00 and now 10:30 gives running now. With a null
     * end, the start's relative string is always shown.
     */
    private fun setTimeText(view: TextView, start: Date, end : Date?) {
        val now = Date()
        if (end != null && now.after(start) && now.before(end)) {
            view.setText(ResourceIds.runningNow)

        } else {
            view.text = start.toRelativeString()
        }
    }

    private fun scheduleTimeUpdate(view: TextView, start: Date, end: Date?) {
        // A recycled label may still own a task from an earlier bind. Cancelling it keeps two
        // tasks from writing the same view, and purge drops cancelled tasks from the timer's
        // queue.
        timeTasks.remove(view)?.let {
            it.cancel()
            timer.purge()
        }

        // refreshes the time label every second on the UI thread
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own background thread, so the text change is
                // handed to the view's thread via post.
                view.post { setTimeText(view, start, end) }
            }
        }
        timeTasks[view] = task

        // A cancelled java.util.Timer throws IllegalStateException on schedule, so after stop() a
        // new Timer must exist first.
        if (timerStopped) {
            timer = Timer()
            timerStopped = false
        }

        // A delay of 0 shows the first text at once, then it repeats every 1000 ms.
        timer.schedule(task, 0, 1000)
    }

    /**
     * Drops every task and gives a usable timer right away, unlike stop(), which leaves the new
     * timer to the next scheduleTimeUpdate.
     */
    fun resetTimer() {
        timer.cancel()
        timeTasks.clear()
        timer = Timer()
        timerStopped = false
    }

    fun stop() {
        timer.cancel()
        timeTasks.clear()
        timerStopped = true
    }

    override fun bind(view: View, item: AppointmentItem) {
        view.findViewById<TextView>(ResourceIds2.title)?.apply {
            text = item.title
        }

        view.findViewById<TextView>(ResourceIds2.location)?.apply {
            text = item.location
        }

        view.findViewById<CardView>(ResourceIds2.card)?.apply {
            setCardBackgroundColor(item.sortOrder)
        }

        view.findViewById<TextView>(ResourceIds2.relativeTime)?.apply {
            if (showTimes) {
                show()
                scheduleTimeUpdate(this, item.startTime, item.endTime)
            } else {
                hide()
            }
        }

        view.findViewById<TextView>(ResourceIds2.timeRange)?.apply {
            // listOfNotNull drops a missing end time, so one time is shown alone. Two times are
            // put on separate lines with a dash line between them.
            val times = listOfNotNull(item.startTime, item.endTime)

            text = times.joinToString("\n–\n") {
                DateFormatter.formatSimpleTimeString(it)
            }
            setTextColor(item.count)
        }

        view.findViewById<TextView>(ResourceIds2.badgeLabel)?.apply member@{
            // Uses the first badge of type S. If speakers is null or none matches, the label is
            // hidden and the labelled return skips the rest of the block.
            val member = item.speakers?.find { it.type == Badge.Type.S } ?: run {
                hide()
                return@member
            }

            show()
            text = member.text
            setTextColor(member.textColor)
            setBackgroundColor(member.backgroundColor)
        }

        // Badges are cleared only when the item has a speakers list.
        item.speakers?.let {
            clearBadges(view, item, it)
        }
    }

    private fun clearBadges(view: View, item: AppointmentItem, items: List<Badge>) {
        val badges = view.findViewById<BadgesLayout>(ResourceIds2.badges)
        badges.removeAllViews()

        val color = AppUtils.getResourceColor(StringIds.badgeColor)
    }

    override fun onItemClick(view: View, item: AppointmentItem) {
        item.onClick?.invoke(view, item)
    }
}
