/*
 * Backs the screen that creates or edits a calendar entry: it keeps the entry being edited in a
 * LiveData state, applies each user event to a copied entry, and sends redraw and navigation
 * actions to the Activity through a buffered channel. Time and date changes, and the initial load,
 * start one availability lookup per participant, and only results for the still-selected time
 * range are written back into the participations. Saving calls the create or update interactor and
 * follows its resource flow to show messages and a loading flag, and on final success sends the
 * saved entry back as the page result. Back and save decisions compare the edited entry with the
 * record taken when the page opened.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentStatus
import app.availability.LocalUserBusyTime
import app.quavara.GetLorviNo
import calendarentries.CreateCalendarEntryInteractor
import calendarentries.UpdateCalendarEntryInteractor
import app.config.ScreenHost
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryAvailabilityStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntryParticipation
import app.calendar.edit.CalendarEntryEvent
import app.calendar.edit.EditAction
import app.calendar.edit.EditCalendarEntryState
import app.extensions.ifTrue
import app.extensions.isSameDay
import app.extensions.plusMinutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import de.elmenex.di.R
import schedule.filter.ScheduleFilterLoader
import schedule.filter.ScheduleFilterSaver
import app.sections4.SectionBlock
import app.editors.DateTimeRowFactory
import app.editors.LocationSection
import app.editors.ParticipantsSection2
import common.Resource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.state.StateMessage
import match.backend.UserProfileStore
import viewmodels.BaseViewModel
import java.util.Calendar
import java.util.Date
import kotlin.reflect.KClass

/**
 * Built by Dagger through the AssistedFactory below: params is supplied when the screen is opened,
 * and every other dependency is injected.
 */
class EditCalendarEntryViewModel @AssistedInject constructor(
    userProfileHelper: UserProfileStore,
    private val createCalendarEntryInteractor: CreateCalendarEntryInteractor,
    private val updateCalendarEntryInteractor: UpdateCalendarEntryInteractor,
    private val getLorviNo: GetLorviNo,
    private val contextProvider: ScreenHost,
    private val setSelectedScheduleFilters: ScheduleFilterSaver,
    private val getSelectedScheduleFilters: ScheduleFilterLoader,
    @Assisted private val params: EditCalendarEntryActivity.Params
) : BaseViewModel<CalendarEntryEvent>() {

    // Permanent record of the calendar entry when the page was opened (used to detect changes)
    private val calendarEntry = params.calendarEntry
        ?: EditableCalendarEntry.newInstance(userProfileHelper.requireUserProfile())

    // Whether an existing calendar entry was loaded
    private val isExistingEntry = params.calendarEntry?.id != null

    // Whether the participant list was opened
    private var showingAllInvitees = false

    // State for LiveData
    private val _state = MutableLiveData(
        EditCalendarEntryState(calendarEntry = calendarEntry)
    )
    /**
     * Read-only view of _state; handlers write _state and read either, and both refer to the same
     * object.
     */
    val state: LiveData<EditCalendarEntryState> = _state

    // Channel for sending events to the Activity
    private val _eventFlow = Channel<EditAction>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each action to a single collector once; actions sent before the Activity
     * collects wait in the channel buffer, and send suspends only when that buffer is full.
     */
    val eventFlow: Flow<EditAction> = _eventFlow.receiveAsFlow()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below _state and _eventFlow, which the availability refresh reads and writes.
     */
    init {
        // Immediately perform a participant availability check
        // when opening the page with an existing calendar entry
        refreshParticipantAvailability()
    }

    /**
     * Dismisses the result message of a successful save and shows the generic success dialog in
     * its place.
     */
    private val resultStateReducer: StateMessage.Builder.(StateMessage) -> StateMessage.Builder =
        { stateMessage ->
            stateMessage.dismiss()
            asDialog()
                .title(R.string.result_success_routine_title)
                .message(R.string.result_success_event_message)
        }

    // HANDLING USER INPUT

    /**
     * Dispatches a [CalendarEntryEvent] to the correct handler
     */
    override fun onEvent(event: CalendarEntryEvent) {
        // Used as a statement; each CalendarEntryEvent subtype listed here goes to exactly one
        // handler, and a new subtype needs a branch added here to be handled.
        when (event) {
            is CalendarEntryEvent.UpdateTitle -> onTitleChanged(event)
            is CalendarEntryEvent.UpdateDate -> onStartDateChanged(event)
            is CalendarEntryEvent.UpdateStartTime -> onStartTimeChanged(event)
            is CalendarEntryEvent.UpdateEndTime -> onEndTimeChanged(event)
            is CalendarEntryEvent.UpdateDateAndTime -> onDateRangeChanged(event)
            is CalendarEntryEvent.UpdateVirtual -> onVirtualChanged(event)
            is CalendarEntryEvent.UpdateLocation -> onLocationChanged(event)
            is CalendarEntryEvent.UpdateNotes -> onDescriptionChanged(event)
            is CalendarEntryEvent.SetParticipations -> onInviteesSelected(event)
            is CalendarEntryEvent.RemoveParticipation -> onParticipantRemoved(event)
            is CalendarEntryEvent.ShowAllInviteesPressed -> handleShowAllInviteesPressed(event)
            is CalendarEntryEvent.BackPressed -> handleBackPressed(event)
            is CalendarEntryEvent.SavePressed -> handleSavePressed(event)
        }
    }

    /**
     * The title, virtual, location and notes handlers write state only when the value actually
     * differs; of these, only the location handler asks for a section redraw.
     */
    private fun onTitleChanged(event: CalendarEntryEvent.UpdateTitle) {
        _state.value?.let { state ->
            if (event.title != state.calendarEntry.title) {
                _state.value = state.copy(
                    calendarEntry = state.calendarEntry.copy(title = event.title)
                )
            }
        }
    }

    private fun onVirtualChanged(event: CalendarEntryEvent.UpdateVirtual) {
        _state.value?.let { state ->
            if (event.virtual != state.calendarEntry.virtual) {
                _state.value = state.copy(
                    calendarEntry = state.calendarEntry.copy(virtual = event.virtual)
                )
            }
        }
    }

    private fun onLocationChanged(event: CalendarEntryEvent.UpdateLocation) {
        _state.value?.let { state ->
            if (event.location != state.calendarEntry.location) {
                _state.value = state.copy(
                    calendarEntry = state.calendarEntry.copy(location = event.location)
                )
                // Only the location section is redrawn; the other rows keep their current views.
                updateSections(LocationSection::class)
            }
        }
    }

    private fun onDescriptionChanged(event: CalendarEntryEvent.UpdateNotes) {
        _state.value?.let { state ->
            if (event.notes != state.calendarEntry.description) {
                _state.value = state.copy(
                    calendarEntry = state.calendarEntry.copy(description = event.notes)
                )
            }
        }
    }

    /**
     * Moves the entry to another day and keeps its clock times: a 09:00–10:00 entry picked onto
     * another day becomes 09:00–10:00 on that day.
     */
    private fun onStartDateChanged(event: CalendarEntryEvent.UpdateDate) {
        _state.value?.let { state ->
            if (event.date.isSameDay(state.calendarEntry.start)) {
                // let is inline, so this return leaves onStartDateChanged itself, not just the
                // lambda.
                return
            }

            val calendarThereDate = Calendar.getInstance().apply {
                time = event.date
            }
            // Year, month and day come from the picked date; hour, minute, second and millisecond
            // stay those of the current start. The end gets the same day below.
            val calendarThere = Calendar.getInstance().apply {
                time = state.calendarEntry.start
                set(Calendar.YEAR, calendarThereDate.get(Calendar.YEAR))
                set(Calendar.MONTH, calendarThereDate.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, calendarThereDate.get(Calendar.DAY_OF_MONTH))
            }
            val calendarThereEnd = Calendar.getInstance().apply {
                time = state.calendarEntry.end
                set(Calendar.YEAR, calendarThereDate.get(Calendar.YEAR))
                set(Calendar.MONTH, calendarThereDate.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, calendarThereDate.get(Calendar.DAY_OF_MONTH))
            }
            val startDateTime = calendarThere.time
            val endDateTime = calendarThereEnd.time

            _state.value = state.copy(
                calendarEntry = state.calendarEntry.copy(
                    start = startDateTime,
                    end = endDateTime
                )
            )
            // The redraw and the availability lookups follow the state write, because both read
            // the entry from state rather than from local values.
            updateSections(DateTimeRowFactory::class)

            refreshParticipantAvailability()
        }
    }

    /**
     * The start and end are taken from the event as given; each calendar copies the year, month
     * and day of the Date it was created from, so the resulting instants equal event.startTime and
     * event.endTime.
     */
    private fun onDateRangeChanged(event: CalendarEntryEvent.UpdateDateAndTime) {
        _state.value?.let { state ->
            val calendarStart = Calendar.getInstance().apply {
                time = event.startTime
            }
            val calendarEnd = Calendar.getInstance().apply {
                time = event.endTime
            }
            val calendarThere = Calendar.getInstance().apply {
                time = event.startTime
                set(Calendar.YEAR, calendarStart.get(Calendar.YEAR))
                set(Calendar.MONTH, calendarStart.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, calendarStart.get(Calendar.DAY_OF_MONTH))
            }
            val calendarThereEnd = Calendar.getInstance().apply {
                time = event.endTime
                set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR))
                set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH))
            }
            val startDateTime = calendarThere.time
            val endDateTime = calendarThereEnd.time

            _state.value = state.copy(
                calendarEntry = state.calendarEntry.copy(
                    start = startDateTime,
                    end = endDateTime
                )
            )
            updateSections(DateTimeRowFactory::class)

            refreshParticipantAvailability()
        }

    }

    /**
     * Only hour and minute are copied onto the current start, so its day, seconds and milliseconds
     * are kept.
     */
    private fun onStartTimeChanged(event: CalendarEntryEvent.UpdateStartTime) {
        _state.value?.let { state ->
            if (event.time != state.calendarEntry.start) {
                val calendarThereStart = Calendar.getInstance().apply {
                    time = event.time
                }
                val calendarThere = Calendar.getInstance().apply {
                    time = state.calendarEntry.start
                    set(Calendar.HOUR_OF_DAY, calendarThereStart.get(Calendar.HOUR_OF_DAY))
                    set(Calendar.MINUTE, calendarThereStart.get(Calendar.MINUTE))
                }
                val startDateTime = calendarThere.time

                // Keeps the range non-empty: with 10:00–11:00, picking 11:15 gives a start not
                // before 11:00, so the end is recomputed from the new start with plusMinutes(30);
                // picking 10:30 keeps 11:00.
                val newEnd = if (startDateTime < state.calendarEntry.end) state.calendarEntry.end
                else startDateTime.plusMinutes(30)

                _state.value = state.copy(
                    calendarEntry = state.calendarEntry.copy(
                        start = startDateTime,
                        end = newEnd
                    )
                )
                updateSections(DateTimeRowFactory::class)

                refreshParticipantAvailability()
            }
        }
    }

    /**
     * Mirror of onStartTimeChanged: only hour and minute of the end change, and a start that is
     * not before the new end is pulled back with plusMinutes(-30).
     */
    private fun onEndTimeChanged(event: CalendarEntryEvent.UpdateEndTime) {
        _state.value?.let { state ->
            if (event.time != state.calendarEntry.end) {
                val calendarThereEnd = Calendar.getInstance().apply {
                    time = event.time
                }
                val calendarThere = Calendar.getInstance().apply {
                    time = state.calendarEntry.end
                    set(Calendar.HOUR_OF_DAY, calendarThereEnd.get(Calendar.HOUR_OF_DAY))
                    set(Calendar.MINUTE, calendarThereEnd.get(Calendar.MINUTE))
                }
                val endDateTime = calendarThere.time

                val newStart = if (endDateTime > state.calendarEntry.start) state.calendarEntry.start
                else endDateTime.plusMinutes(-30)

                _state.value = state.copy(
                    calendarEntry = state.calendarEntry.copy(
                        start = newStart,
                        end = endDateTime
                    )
                )
                updateSections(DateTimeRowFactory::class)

                refreshParticipantAvailability()
            }
        }
    }

    /**
     * Starts one lookup per participation for the range now in state; with no participations
     * nothing is launched.
     */
    private fun refreshParticipantAvailability() {
        state.value?.let { state ->
            state.calendarEntry.participations.forEach { participation ->
                updateUserAvailability(
                    userId = participation.user.id,
                    start = state.calendarEntry.start,
                    end = state.calendarEntry.end
                )
            }
        }
    }

    /**
     * Tells the activity to redraw the given sections with the current calendar entry
     */
    private fun <T : SectionBlock> updateSections(vararg sections: KClass<out T>): Job =
        viewModelScope.launch {
            // The entry is read when the coroutine runs, not when updateSections was called, so
            // the redraw carries the latest state.
            val calendarEntry = _state.value?.calendarEntry ?: return@launch

            _eventFlow.send(EditAction.UpdateSections(calendarEntry, sections.toList()))
        }

    /**
     * Rebuilds the participant list in the order of event.users; users not in the list are
     * dropped.
     */
    private fun onInviteesSelected(event: CalendarEntryEvent.SetParticipations) {
        _state.value?.let { state ->
            val participations = mutableListOf<EditableCalendarEntryParticipation>()

            // update user availability for each selected user
            event.users.forEach { user ->
                updateUserAvailability(user.id, state.calendarEntry.start, state.calendarEntry.end)

                // The lookup uses the record from when the page opened, not the current state, so
                // participations from that record keep their stored values, while any other user
                // gets a new one with LOADING availability.
                val existingParticipation = calendarEntry.participations
                    .find { it.user.id == user.id }
                val participation = existingParticipation
                    ?: EditableCalendarEntryParticipation(
                        null,
                        null,
                        CalendarEntryAvailabilityStatus.LOADING,
                        user
                    )
                participations.add(participation)
            }

            // update calendar entry
            _state.value = state.copy(
                calendarEntry = state.calendarEntry.copy(participations = participations)
            )
            // The availability lookups above run as separate coroutines, so their statuses replace
            // LOADING later, once each result arrives.
            updateSections(ParticipantsSection2::class)

        }
    }

    /**
     * Matches by user equality, not by id, and removes every participation whose user equals the
     * given one.
     */
    private fun onParticipantRemoved(event: CalendarEntryEvent.RemoveParticipation) {
        _state.value?.let { state ->
            val updatedParticipations = state.calendarEntry.participations
                .filter { it.user != event.participation.user }

            _state.value = state.copy(
                calendarEntry = state.calendarEntry.copy(participations = updatedParticipations)
            )
            updateSections(ParticipantsSection2::class)
        }
    }

    // HANDLING BUSINESS LOGIC

    /**
     * Updates a user's availability status within
     * the selected time frame of the calendar entry
     */
    private fun updateUserAvailability(userId: String, start: Date, end: Date) {
        // Runs concurrently with other lookups and edits; the state is read only after getLorviNo
        // returns, so a result is merged into the entry as it is then.
        viewModelScope.launch {
            val lorviNo = getLorviNo(userId, start, end)
            // Example: a lookup starts for 10:00–11:00, the user then moves the end to 11:30; when
            // the old result arrives the range differs and it is discarded, while the lookup
            // started by that change applies its own result.
            val state = state.value ?: return@launch
            // A result for a time range that is no longer selected is not applied.
            if (state.calendarEntry.start != start || state.calendarEntry.end != end) return@launch

            // An error result becomes UNKNOWN; otherwise the data list decides the status.
            val status = if (!lorviNo.isError) {
                computeAvailabilityStatus(lorviNo.data)
            } else {
                CalendarEntryAvailabilityStatus.UNKNOWN
            }

            // Only participations of this user id get the new status; if the user was removed
            // meanwhile, the list is unchanged but is still written and redrawn.
            val updatedParticipations = state.calendarEntry.participations
                .map { participation ->
                    if (participation.user.id == userId) {
                        participation.copy(availability = status)
                    } else {
                        participation
                    }
                }
            _state.value = state.copy(
                calendarEntry = state.calendarEntry.copy(participations = updatedParticipations)
            )
            updateSections(ParticipantsSection2::class)
        }
    }

    /**
     * null data gives UNKNOWN, an empty list gives FREE, and any busy time at all gives BUSY,
     * whether or not it fully covers the range.
     */
    private fun computeAvailabilityStatus(quavaRa: List<LocalUserBusyTime>?) = when {
        quavaRa == null -> CalendarEntryAvailabilityStatus.UNKNOWN
        quavaRa.isEmpty() -> CalendarEntryAvailabilityStatus.FREE
        else -> CalendarEntryAvailabilityStatus.BUSY
    }

    /**
     * Ignoring calendar changes when returning from the
     * user selection intermediary, user is asked to
     * discard changes (if any).
     *
     * Pass the event name to the activity to open the dialog
     */
    private fun handleBackPressed(event: CalendarEntryEvent.BackPressed) =
        viewModelScope.launch {
            // Back from the participant list screen only closes that flow; otherwise unsaved
            // differences lead to the discard dialog matching edit or create mode.
            val state = _state.value ?: return@launch

            // Ask user whether to discard changes if they were made
            val eventName = if (!showingAllInvitees
                && !isSameEntry(state.calendarEntry, calendarEntry)
            ) {
                // isSameEntry ignores availability and participation order, so a refreshed status
                // or reordered invitees alone do not trigger the discard dialog.
                if (isExistingEntry) {
                    EditAction.PageTarget.DialogDiscardEdit
                } else {
                    EditAction.PageTarget.DialogDiscardCreate
                }
            } else {
                // otherwise close
                EditAction.PageTarget.Close
            }

            // reset flag when returning via the intermediary screen
            if (showingAllInvitees) {
                // The flag is cleared after the target is chosen, so the next back press is judged
                // on entry changes again.
                showingAllInvitees = false
            }

            // Sent through the channel, so the Activity acts on it when it collects.
            _eventFlow.send(EditAction.NavigatePage(eventName))
        }

    /**
     * Saving current calendar entry (if changed) and
     * close dialog in case of success
     */
    private fun handleSavePressed(event: CalendarEntryEvent.SavePressed) =
        viewModelScope.launch {
            // Exits without saving if the title is missing; validateInput has then already
            // attached the error dialog to the state.
            val state = state.value ?: return@launch

            if (validateInput(state)) {
                return@launch
            }

            // Uses full equality, unlike isSameEntry on back; a new entry is always sent to the
            // create interactor, while an existing one is updated only when this differs.
            val entryChanged = state.calendarEntry != calendarEntry
            if (!isExistingEntry || entryChanged) {
                val flow: Flow<Resource<CalendarEntry>> = if (isExistingEntry) {
                    updateCalendarEntryInteractor.execute(state.calendarEntry)
                } else {
                    createCalendarEntryInteractor.execute(state.calendarEntry)
                }

                // Each emission is applied to the state snapshot read at the start of this
                // handler: its message is routed, the loading flag set, and the returned entry
                // shown when present.
                flow.onEach { resource ->
                    if (resource.event is Resource.ResourceEvent) {
                        // Events of type Resource.ResourceEvent are consumed as they are; any
                        // other event goes through resultStateReducer, which replaces it with the
                        // generic success dialog.
                        state.consumeStateMessage(resource.event)
                    } else {
                        state.consumeStateMessage(resource.event, resultStateReducer)
                    }
                    val updatedEntry = resource.data?.toEditable() ?: state.calendarEntry
                    _state.value = state.copy(
                        isLoading = resource.isLoading,
                        calendarEntry = updatedEntry
                    )
                    // Treated as the final success: no event and no longer loading. Only then are
                    // the filter adjusted, the toast shown and the page closed.
                    if (resource.event == null && !resource.isLoading) {
                        ensureAcceptedStatus()
                        // The toast appears only for newly created entries that carry an
                        // organization id, and uses the host's context.
                        if (state.calendarEntry.organizationId != null && !isExistingEntry) {
                            Toast.makeText(
                                contextProvider.context,
                                R.string.calendar_create_organization_success,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        // The saved entry, or the local one if none was returned, goes back to the
                        // caller as the page result.
                        _eventFlow.send(EditAction.NavigatePage(
                            EditAction.PageTarget.CloseWithResult(updatedEntry)
                        ))
                    }
                }.catch {
                    // A thrown error ends the collection: it is logged, any shown message is
                    // dismissed, and loading is cleared so the user can try again.
                    Log.e(
                        "EditCalendarEntryViewModel",
                        (if (isExistingEntry) "Update" else "CreateCalendarEntry") + " error",
                        it
                    )
                    state.dismissMessage()
                    _state.value = state.copy(isLoading = false)
                }
                    .launchIn(viewModelScope)
            } else {
                // close immediately if an existing entry was not changed
                _eventFlow.send(EditAction.NavigatePage(EditAction.PageTarget.Close))
            }
        }

    /**
     * Opens the intermediary screen listing all invitees
     */
    private fun handleShowAllInviteesPressed(event: CalendarEntryEvent.ShowAllInviteesPressed) =
        viewModelScope.launch {
            // The entry passed on is the current edited one, including unsaved invitee changes.
            val calendarEntry = _state.value?.calendarEntry ?: return@launch

            // reset in handleBackPressed when returning from this screen
            showingAllInvitees = true

            _eventFlow.send(EditAction.NavigatePage(
                EditAction.PageTarget.OpenParticipantList(calendarEntry)
            ))
        }

    /**
     * Returns true when the title is null or blank, and handleSavePressed then stops; the error
     * dialog is tagged so it can be told apart from other messages.
     */
    private fun validateInput(state: EditCalendarEntryState): Boolean {
        return (state.calendarEntry.title.isNullOrBlank()).ifTrue {
            state.appendStateMessage {
                asDialog()
                    .title(R.string.result_error_routine_title)
                    .message(R.string.result_error_event_message_missing_input)
                    .tag("MISSING_INPUT")
            }
            // Reassigning the same state object still makes LiveData notify observers, so the
            // newly appended message is shown.
            _state.value = state
        }
    }

    /**
     * An empty filter list is left unchanged; a non-empty one without ACCEPTED, such as [X], is
     * saved as [X, ACCEPTED], so the saved entry stays visible in the filtered schedule.
     */
    private fun ensureAcceptedStatus() {
        val currentTypes = getSelectedScheduleFilters.loadFilterTypes().toMutableList()
        if (currentTypes.isNotEmpty() && AppointmentStatus.ACCEPTED !in currentTypes) {
            currentTypes.add(AppointmentStatus.ACCEPTED)
            setSelectedScheduleFilters.saveFilterTypes(currentTypes)
        }
    }

    /**
     * Compares users as sets, so order and duplicates are ignored, as are availability and other
     * participation fields.
     */
    private fun haveSameParticipants(
        entry1: EditableCalendarEntry,
        entry2: EditableCalendarEntry
    ): Boolean {
        val users1 = entry1.participations.mapTo(mutableSetOf()) { it.user }
        val users2 = entry2.participations.mapTo(mutableSetOf()) { it.user }

        return users1 == users2
    }

    /**
     * Reference equality is a fast path; otherwise only the listed fields and the participant
     * users count.
     */
    private fun isSameEntry(
        entry1: EditableCalendarEntry,
        entry2: EditableCalendarEntry
    ): Boolean {
        return entry1 === entry2 ||
                (entry1.title == entry2.title
                        && entry1.description == entry2.description
                        && entry1.virtual == entry2.virtual
                        && entry1.location == entry2.location
                        && entry1.start == entry2.start
                        && entry1.end == entry2.end
                        && haveSameParticipants(entry1, entry2))
    }

    /**
     * Builds the Factory the Activity passes to the ViewModel provider; it ignores modelClass and
     * always returns this ViewModel, so it must only be requested for this class.
     */
    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            params: EditCalendarEntryActivity.Params,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(params) as T
        }
    }

    /**
     * Dagger generates the implementation; create takes the runtime params and injects the
     * remaining constructor arguments.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(params: EditCalendarEntryActivity.Params): EditCalendarEntryViewModel
    }
}
