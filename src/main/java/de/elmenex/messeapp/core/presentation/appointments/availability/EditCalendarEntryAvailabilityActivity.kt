/*
 * Lets the user pick time slots for a calendar entry's availability, one day at a time, and
 * returns the chosen start and end dates to the caller. The view model is built from the slot ids
 * and selected date passed in as extras, and is the single source of UI state for every Compose
 * surface here. The header, the footer and each of the three pager pages collect the same state
 * flow, while the pager's settled position is sent back to the view model as a day offset. The
 * view model's one-off events either move the pager or end the activity with a result, and callers
 * read that result through the companion getters.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability

import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.coroutines.createScope
import app.binding.ActivityEditCalendarEntryAvailabilityBinding
import app.binding.ComposeViewBinding
import app.extensions.getSerializableExtraCompat
import app.extensions.getLayoutInflater
import app.availability.DateNavigationAction
import android.view.View
import androidx.core.app.ActivityCompat
import app.availability.SelectionIntent
import de.elmenex.di.R
import app.ui.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

@EActivity(resName = "activity_edit_calendar_entry_availability")
open class EditCalendarEntryAvailabilityActivity : InjectingAvailabilityActivity(), CoroutineScope {

    @Extra
    @JvmField
    protected var slotIds: Array<String>? = null

    @Extra
    @JvmField
    protected var selectedDate: Date? = null

    @Inject
    lateinit var viewModelFactory: EditCalendarEntryAvailabilityViewModel.AssistedFactory

    private var binding: ActivityEditCalendarEntryAvailabilityBinding? = null
    private val logger = createScope("EditCalendarEntryAvailabilityActivity")
    override val coroutineContext: CoroutineContext
        get() = logger.coroutineContext

    override fun getDefaultTitleResId() = R.string.availability_title

    /**
     * Missing extras fall back to an empty slot list and to the current date and time, so the view
     * model is always created with non-null input.
     */
    private val viewModel by viewModels<EditCalendarEntryAvailabilityViewModel> {
        EditCalendarEntryAvailabilityViewModel.provideFactory(
            viewModelFactory,
            slotIds?.toList() ?: listOf(),
            selectedDate ?: Date()
        )
    }

    /**
     * Throws if read before onViewsReady assigns the binding or after onDestroy clears it.
     */
    private val requireBinding: ActivityEditCalendarEntryAvailabilityBinding
        get() = binding!!

    /**
     * Pager positions are day offsets shifted by one, so offsets -1, 0 and 1 map to positions 0, 1
     * and 2, with the current day in the middle.
     */
    private fun ViewPager2.setPage(position: Int, smoothScroll: Boolean) =
        setCurrentItem(position + 1, smoothScroll)

    private val ViewPager2.currentPageIndex
        get() = currentItem - 1

    /**
     * Only sets the result; finishing is done by the caller. A null date is replaced by 0 so the
     * extra is still put.
     */
    private fun finishWithDates(startDate: Date?, endDate: Date?) {
        val resultData = Intent()
        resultData.putExtra(EXTRA_START_DATE, startDate ?: 0)
        resultData.putExtra(EXTRA_END_DATE, endDate ?: 0)
        setResult(RESULT_OK, resultData)
    }

    /**
     * Collection runs only while the activity is at least STARTED, is cancelled when it drops
     * below, and is restarted each time it returns.
     */
    private fun observeViewEffect() = lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is SelectionIntent.SelectPage -> {
                        requireBinding.viewPager.setPage(event.offset, event.animateScroll)
                    }
                    is SelectionIntent.SelectTimeButtonClick -> {
                        finishWithDates(event.startDate, event.endDate)
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view binding so it is not held past the activity's destruction; requireBinding
        // throws after this.
        binding = null
    }

    override fun onViewsReady() {
        super.onViewsReady()

        observeViewEffect()
        // Bound to a local first and stored in the field only at the end of setup.
        val binding = ActivityEditCalendarEntryAvailabilityBinding.bind(ActivityCompat.requireViewById<View>(this, R.id.container))

        binding.viewPager.adapter = TimeSlotsAdapter(viewModel)
        // Opens on the middle page, which is offset 0 (the current day), without animation.
        binding.viewPager.setPage(0, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Reporting only when scrolling settles sends one offset per page change instead
                // of one per scroll frame.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    viewModel.onEvent(DateNavigationAction.OnPageChanged(binding.viewPager.currentPageIndex))
                }
            }
        })

        binding.header.setContent {
            AppTheme.ThemedContent {
                // Shows nothing until the view model emits its first state, because collection
                // starts from null.
                viewModel.getUiStateFlow()
                    .collectAsState(initial = null)
                    .value?.let { AvailabilityDayHeader(it, viewModel::onEvent) }
            }
        }

        binding.footer.setContent {
            AppTheme.ThemedContent {
                viewModel.getUiStateFlow()
                    .collectAsState(initial = null)
                    .value?.let {
                        // The bottom bar is enabled only when at least one time slot of the
                        // current day is selected; with no slots it stays disabled.
                        val isActivatable = it.current.timeSlots.any { s -> s.selected }
                        AvailabilityBottomBar(isActivatable, viewModel::onEvent)
                    }
            }
        }

        this.binding = binding
    }

    inner class TimeSlotsAdapter(
        private val viewModel: EditCalendarEntryAvailabilityViewModel
    ) :
        RecyclerView.Adapter<TimeSlotViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotViewHolder {
            val binding = ComposeViewBinding.inflate(parent.getLayoutInflater(), parent, false)
            // Pages of a ViewPager2 must fill the pager, so the inflated view is given
            // match-parent layout params.
            binding.composeView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return TimeSlotViewHolder(binding)
        }

        /**
         * Always three pages: the previous, current and next day relative to the view model's
         * current day.
         */
        override fun getItemCount() = DEFAULT_SPAN

        override fun onBindViewHolder(holder: TimeSlotViewHolder, position: Int) {
            // Worked example: position 0 gives offset -1 (previous day), position 2 gives offset 1
            // (next day).
            val dayIndex = position - 1 // position 1 is center
            holder.binding.composeView.setContent {
                AppTheme.ThemedContent {
                    viewModel.getUiStateFlow()
                        .collectAsState(initial = null)
                        .value
                        ?.let {
                            AvailabilityContent(
                                it.scrollToTimeSlotIndex,
                                it.getDayForOffset(dayIndex),
                                viewModel::onEvent
                            )
                        }
                }
            }
        }
    }

    class TimeSlotViewHolder(val binding: ComposeViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Returns null when the result carries no data intent, and otherwise whatever Date the
         * start extra holds.
         */
        fun getStartDate(activityResult: ActivityResult): Date? =
            if (activityResult.data != null) {
                activityResult.data?.getSerializableExtraCompat(
                    EXTRA_START_DATE,
                    Date::class.java
                )
            } else {
                null
            }

        /**
         * Same lookup as getStartDate, for the end extra.
         */
        fun getEndDate(activityResult: ActivityResult): Date? =
            if (activityResult.data != null) {
                activityResult.data?.getSerializableExtraCompat(
                    EXTRA_END_DATE,
                    Date::class.java
                )
            } else {
                null
            }

        private const val EXTRA_START_DATE = "EditCalendarEntryAvailabilityActivity.StartDate"
        private const val EXTRA_END_DATE = "EditCalendarEntryAvailabilityActivity.EndDate"

        // previous, current and next day
        private const val DEFAULT_SPAN = 3
    }
}
