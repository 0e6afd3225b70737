/*
 * Shows departures for the stops of the enclosing StopLinePage and lets the user pick their date
 * and time. setupViews builds a list page item from selectedDate and the page's stop data, embeds
 * it and labels the time. A click opens a date-time dialog whose result updates selectedDate, the
 * label and the list. The lateinit fields are set only in setupViews, so clicks need it to have
 * run first.
 */
package app.fragments.hilt

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.binding.StopEventsBinding
import app.extensions.isToday
import app.listutil.PageItemEmbedder
import app.res.AppGlobals
import app.res.ResourceIds2
import actions.PageItem
import app.stopline.StopLinePage
import de.elmenex.messeapp.core.fragments.DateTimeDialogFragment
import java.text.DateFormat
import java.util.Date
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EFragment
import publictransport.stops.StopEventListPageItem

@EFragment(resName = "fragment_stopevents")
open class StopEventsFragment : HiltFragment() {
    private lateinit var pageItemEmbedder: PageItemEmbedder

    private lateinit var listPageItem: StopEventListPageItem
    private lateinit var binding: StopEventsBinding

    /**
     * Starts at creation time and feeds the list builder, the time label and the dialog's initial
     * value.
     */
    private var selectedDate = Date()
    private val dateFormat = DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT
    )
    private val timeFormat = DateFormat.getTimeInstance(
        DateFormat.SHORT
    )

    /**
     * Picking 14:30 today shows only the short time, while the same time tomorrow shows the short
     * date plus the time.
     */
    private fun formatDateOrTime(date: Date): String {
        //short time if it's today
        return if (isToday(date)) { timeFormat.format(date) }
        //full date (without seconds) if it's anything but today
        else { dateFormat.format(date) }
    }

    @AfterViews
    fun setupViews() {
        val lifecycleOwner = viewLifecycleOwner
        // Without a fragment manager, setup stops here and leaves the list and the binding unset.
        val currentFragmentManager = fragmentManager ?: return
        pageItemEmbedder =
            PageItemEmbedder(
                lifecycleOwner,
                currentFragmentManager
            )

        val appComponent = AppGlobals.cache.appComponent
        // Fails with IllegalStateException when there is no page item.
        val stopLinePage = (getPageItem<PageItem>() as StopLinePage?) ?: throw IllegalStateException(
            "no page item for StopEventsFragment found"
        )

        listPageItem = appComponent.stopEventListPageItemBuilder()
            .withDate(selectedDate)
            .withOffset(stopLinePage.selectedStopIndex)
            .withStopIds(*stopLinePage.stopIds)
            .withLimit(stopLinePage.limit)
            .build()

        pageItemEmbedder.embedPage(listPageItem, ResourceIds2.stopEventsListContainer)

        binding = StopEventsBinding.bind(requireView())
        binding.departureTime.text = formatDateOrTime(selectedDate)
    }

    private companion object

    @Click(resName = ["departure_time_container"])
    fun onDepartureTimeClicked() {
        val resultKey = "dateTimePicker"

        // The result key is also the dialog's tag. A result without the millis entry falls back to
        // the current time. The date is set on the list item before the refresh, so the reloaded
        // list uses the new date.
        setFragmentResultListener(resultKey) { _, bundle ->
            selectedDate = Date(
                bundle.getLong(
                    "selectedDateTimeMillis",
                    System.currentTimeMillis()
                )
            )
            binding.departureTime.text = formatDateOrTime(selectedDate)
            listPageItem.date = selectedDate
            pageItemEmbedder.refreshListPageItem(listPageItem)
        }

        val dialog = DateTimeDialogFragment()
        val bundle = Bundle().apply {
            putLong(
                "selectedDateTimeMillis",
                selectedDate.time
            )
        }
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, resultKey)
    }
}
