/*
 * Binds grouped event dates for a RecyclerView. Each row is one category card with up to three
 * event entries, upcoming ones first, plus a more button. Rows are read from data, which must be
 * assigned before the first bind. Taps on the button or an entry build a page through the app
 * component and pass it to PageItem.open.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.InterestCategory
import app.res.AppGlobals
import app.res.ColorIds
import app.binding.EventDateGroupBinding
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import eventdate.EventDate
import app.extensions.hide
import app.extensions.show
import actions.PageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adapter for the [EventDate] RecyclerView
 */
class EventDateAdapter : GroupedListAdapter<Pair<InterestCategory, List<EventDate>>, EventDateAdapter.DateViewHolder>() {

    override lateinit var data: List<Pair<InterestCategory, List<EventDate>>>

    private val dateFormat = SimpleDateFormat("dd.MMM", Locale.getDefault())

    private val appServices = AppGlobals.cache.appComponent

    private fun formatDate(date: Date): String {
        val dateString = dateFormat.format(date)

        // Splits at the first dot only, so any later dot in a locale's month abbreviation stays in
        // the month part; for example "05.Mar" becomes "05." and "Mar" on two lines.
        val day = dateString.substringBefore('.')
        val month = dateString.substringAfter('.')

        return "$day.\n$month"
    }

    private fun onSearchClick(binding: EventDateGroupBinding, category: InterestCategory, v: View) {
        // This reads back the title that onBindViewHolder set to category.name, so the list page
        // opens titled with the category name.
        val searchQuery = binding.title.text.toString()
        val page = appServices.eventDateListPage()
                .withTitle(searchQuery)
                .setCategoryIds(category.realmId)
                .build()

        PageItem.open(page)
    }

    private fun onEventClick(eventDate: EventDate, v: View) {
        val page = appServices.eventDateDetail()
                .setEventDateId(eventDate.realmId)
                .build()

        PageItem.open(page)
    }

    override fun onBindViewHolder(vh: DateViewHolder, position: Int) {
        val (category, items) = data[position]

        val currentDate  = DateFormatter.startOfToday()
        val currentDateTime = DateFormatter.normalize(Date())

        // An item is featured when it starts at or after the start of today and is either curated,
        // has no end date, or has an end date still ahead. For example, tomorrow's event with no
        // end date is featured, while an item dated before today is always regular.
        val featuredItems = items.filter { item ->
            item.date >= currentDate && (item.isCurated
                    || item.endDate.let { it == null || it > currentDateTime })
        }
        // The original order is kept within each part. An item equal to any featured item is
        // dropped here, so it never shows twice.
        val regularItems = items.filter { it !in featuredItems }
        val allItems = listOf(featuredItems, regularItems).flatten()

        val binding = vh.binding

        binding.title.text = category.name
        binding.moreButton.setOnClickListener { onSearchClick(binding, category, it) }

        // Only the first three entries of allItems get a slot.
        listOf(binding.item1, binding.item2, binding.item3)
                .forEachIndexed { index, item ->
                    val data = allItems.getOrNull(index)

                    // Hiding is needed because view holders are recycled; without it, a slot would
                    // keep an earlier group's entry and listener.
                    if (data == null) {
                        item.root.hide()
                    } else {
                        item.date.text = formatDate(data.date)
                        item.title.text = data.name

                        item.root.show()
                        item.root.setOnClickListener { onEventClick(data, it) }
                    }
                }

        val color = AppUtils.withAlpha(AppUtils.resolveColor(ColorIds.accent), 0.25f)

        binding.card.setCardBackgroundColor(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = EventDateGroupBinding.inflate(layoutInflater, parent, false)

        return DateViewHolder(binding)
    }

    class DateViewHolder(val binding: EventDateGroupBinding) : RecyclerView.ViewHolder(binding.root)
}
