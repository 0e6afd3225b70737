/*
 * Holds the detail-screen state for one calendar entry participation and turns user actions into
 * interactor calls, state updates and EventBus posts. The state starts from the participation
 * handed to the assisted factory. onEvent sends each action to a handler that reads the current
 * LiveData value, and the delete and status-update handlers collect interactor flows in
 * viewModelScope, writing a copied state on every emission. The section builders read the same
 * state to build branding, date-time, location and participant sections. Once the participation is
 * null, as after a completed delete, the handlers return early and the tracked sections come back
 * empty.
 */
package app.injection

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.appointments.DeleteCalendarEntryInteractor
import app.appointments.UpdateCalendarEntryParticipationInteractor
import app.config.ScreenHost
import app.editors.DateTimeSection2
import app.editors.DateTimeSection2.DateTimeData
import app.editors.LocationSection2
import app.editors.LocationSection2.LocationData
import app.editors.ParticipantsSection2
import app.editors.ParticipantsSection2.ParticipantData
import app.editors.ParticipantsSection2.ParticipantRole
import app.editors.ParticipantsSection2.ParticipantsData
import match.backend.UserProfileStore
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.StyleIds
import app.sections4.SectionBlock
import adapters.Section
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import events.CalendarEntryDeletedEvent
import events.CalendarEntryParticipationStatusChangedEvent
import events.CalendarEntryUpdatedEvent
import bradaro.Stand
import io.realm.Realm
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import fendenex.viewmodel.FendeNexViewModel

class CalendarEntryDetailViewModel @AssistedInject constructor(
    @Assisted participation: UserCalendarEntryParticipation,
    private val settings: OnboardingConfig,
    private val updateCalendarEntryParticipationInteractor: UpdateCalendarEntryParticipationInteractor,
    private val deleteCalendarEntryInteractor: DeleteCalendarEntryInteractor,
    private val userProfileHelper: UserProfileStore,
    private val contextProvider: ScreenHost,
) : FendeNexViewModel(settings.chipStyle.sectionBlocks) {

    /**
     * Lets Dagger supply the injected constructor dependencies while the caller supplies the
     * participation at creation time.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun createViewModel(
            calendarEntryParticipation: UserCalendarEntryParticipation
        ): CalendarEntryDetailViewModel
    }

    companion object {
        /**
         * Provides a factory that creates the view model for the given participation.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            calendarEntryParticipation: UserCalendarEntryParticipation
        ): ViewModelProvider.Factory =
            ViewModelFactory(assistedFactory, calendarEntryParticipation)

        /**
         * Ignores modelClass and always builds this view model, so it should only be handed to a
         * provider that asks for CalendarEntryDetailViewModel.
         */
        private class ViewModelFactory(
            private val assistedFactory: AssistedFactory,
            private val calendarEntryParticipation: UserCalendarEntryParticipation
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast is unchecked, so a request for a different class is not caught here.
                return assistedFactory.createViewModel(calendarEntryParticipation) as T
            }
        }
    }

    /**
     * Starts out not loading and showing the participation passed in at construction.
     */
    private val state = MutableLiveData(
        CalendarEntryDetailState(
            isLoading = false,
            participation = participation,
        )
    )

    /**
     * Read-only view of the state; every handler below reads it and writes the new value back
     * through state.
     */
    val viewState: LiveData<CalendarEntryDetailState> = state

    fun onEvent(event: CalendarEntryAction) {
        when (event) {
            is CalendarEntryAction.DeleteCalendarEntry -> deleteCalendarEntry()
            is CalendarEntryAction.UpdateParticipationStatus -> updateCalendarEntryParticipation(event.status, event.message)
            is CalendarEntryAction.UpdateCalendarEntry -> updateCalendarEntry(event.calendarEntry)
        }
    }

    /**
     * Changes only the local copy of the participation, with no interactor call, then broadcasts
     * the new entry so other listeners can refresh.
     */
    private fun updateCalendarEntry(calendarEntry: CalendarEntry) {
        // Does nothing when there is no state or no participation, for example after a delete.
        val currentState = viewState.value ?: return
        val participation = currentState.participation ?: return
        val participationNew = participation.copy(calendarEntry = calendarEntry)
        state.value = currentState.copy(participation = participationNew)
        EventBus.getDefault().post(CalendarEntryUpdatedEvent(calendarEntry))
    }

    private fun updateCalendarEntryParticipation(status: CalendarEntryParticipationStatus, message: String?) {
        val currentState = viewState.value ?: return
        val participation = currentState.participation ?: return

        // Each emission carries a loading flag, optional data and an optional event; the flow is
        // collected in viewModelScope.
        updateCalendarEntryParticipationInteractor.execute(participation, status, message)
            .onEach { resource ->
                val currentStateN = viewState.value ?: return@onEach
                // Sets the error in place on the state object that observers already hold, before
                // the copy below is written.
                currentStateN.error = resource.event
                // While loading, the shown participation is kept. Once loading ends it is replaced
                // by resource.data when that is present.
                val participationN = if (!resource.isLoading) {
                    resource.data ?: currentStateN.participation
                } else {
                    currentStateN.participation
                }
                state.value = currentStateN.copy(
                    isLoading = resource.isLoading,
                    participation = participationN
                )
                // Read from the state captured at the start of this emission, before state.value
                // was replaced, so it holds the status shown before this result.
                val oldParticipation = currentStateN.participation
                val newParticipation = resource.data
                // Posted only on a finished emission that carries data. For example, an ACCEPTED
                // participation that comes back with another status posts ACCEPTED as the old
                // status and the returned one as the new status.
                if (!resource.isLoading && oldParticipation != null && newParticipation != null) {
                    // Uses the id of the participation captured when the call was made, not the id
                    // from resource.data.
                    EventBus.getDefault().post(
                        CalendarEntryParticipationStatusChangedEvent(
                            participation.id,
                            oldParticipation.status,
                            newParticipation.status,
                        )
                    )
                }
            }
            .catch { error ->
                Log.e("CalendarEntryDetailViewModel", "UpdateCalendarEntry error", error)
                // Catches exceptions from the interactor flow and from the onEach block above. It
                // clears any loading state so the screen does not stay in a loading state.
                val clearableState = viewState.value ?: return@catch
                clearableState.clearLoading()
                state.value = clearableState.copy(isLoading = false)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Deletes by the calendar entry id, but the broadcast below uses the participation id.
     */
    private fun deleteCalendarEntry() {
        val currentState = viewState.value ?: return
        val participation = currentState.participation ?: return

        deleteCalendarEntryInteractor.execute(participation.calendarEntry.id)
            .onEach { resource ->
                val currentStateN = viewState.value ?: return@onEach
                currentStateN.error = resource.event
                // The participation is dropped only on a finished emission with no event. After
                // that, later actions return early and buildTrackedSections returns an empty list.
                val participationN = if (resource.event != null || resource.isLoading) {
                    currentStateN.participation
                } else {
                    null
                }
                state.value = currentStateN.copy(
                    isLoading = resource.isLoading,
                    participation = participationN
                )
                // Posted on every emission that is not loading and has no resource.event set.
                if (!resource.isLoading && resource.event == null) {
                    // Posted on every emission that meets the condition, so a flow that finishes
                    // more than once posts more than once.
                    EventBus.getDefault().post(CalendarEntryDeletedEvent(participation.id))
                }
            }
            .catch { error ->
                Log.e("CalendarEntryDetailViewModel", "DeleteCalendarEntry error", error)
                // Same recovery as the status update: logs the error, clears loading and sets
                // isLoading to false.
                val clearableState = viewState.value ?: return@catch
                clearableState.clearLoading()
                state.value = clearableState.copy(isLoading = false)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Null when the host has no current activity. The stand lookup then finds nothing and the
     * location name is used instead.
     */
    private fun getRealm(): Realm? {
        return contextProvider.activity?.realm
    }

    /**
     * Branding sections are built even without a participation; they then get null data.
     */
    override fun buildPlainSections(sectionBlock: SectionBlock.Branding): List<Section> {
        val uiModel = viewState.value?.participation
        return sectionBlock.createSections(
            uiModel?.let { SectionBlock.Branding.Data(it) }
        )
    }

    /**
     * Returns an empty list when there is no participation, and null when the block is none of the
     * three types handled here.
     */
    override fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        // When no profile is loaded, userId is null and never equals the organizer id, so the
        // status below is shown.
        val userId = userProfileHelper.loadUserProfile()?.id
        val uiModel = viewState.value?.participation ?: return emptyList()
        val calendarEntry = uiModel.calendarEntry

        if (sectionBlock is DateTimeSection2) {
            val startTime = calendarEntry.start
            val endTime = calendarEntry.end
            // The organizer's own participation status is not shown
            val status = if (userId != calendarEntry.organizer.id) uiModel.status else null
            val title = calendarEntry.title
            val note = calendarEntry.description

            return sectionBlock.createSections(
                DateTimeData(
                    startTime = startTime,
                    endTime = endTime,
                    status = status,
                    title = title,
                    note = note,
                )
            )
        }
        if (sectionBlock is LocationSection2) {
            val location = calendarEntry.location
            // An entry without a location is treated as having no action, and its name stays null.
            val actionType = location?.actionType ?: ActionType.NONE
            val actionParam = location?.actionParam
            // For a stand link, the stand whose realmId equals actionParam supplies the name. If
            // there is no realm, no matching stand or no stand name, the location's own name is
            // used.
            val locationName = when(actionType) {
                ActionType.STAND_LINK -> getRealm()
                    ?.where(Stand::class.java)
                    ?.equalTo("realmId", actionParam)
                    ?.findFirst()
                    ?.name
                else -> null
            } ?: location?.name

            // Virtual is taken from the entry itself, separately from the location data.
            return sectionBlock.createSections(
                LocationData(
                    locationName = locationName,
                    actionType = actionType,
                    actionParam = actionParam,
                    isVirtual = calendarEntry.virtual,
                )
            )
        }
        if (sectionBlock is ParticipantsSection2) {
            when (sectionBlock.type) {
                // The organizer is always shown as the single, accepted participant.
                ParticipantRole.ORGANIZER -> {
                    // Host
                    val title = AppUtils.getResourceString(ResourceIds.textHost)
                    return sectionBlock.createSections(
                        ParticipantsData(
                            sectionTitle = title,
                            users = listOf(
                                ParticipantData(
                                    user = calendarEntry.organizer,
                                    participationStatus = CalendarEntryParticipationStatus.ACCEPTED
                                )
                            ),
                            viewMode = ParticipantsSection2.ParticipantsViewMode.DETAIL_PAGE,
                            clickable = true,
                        )
                    )
                }
                ParticipantRole.INVITEES -> {
                    // Participants
                    val invitees = calendarEntry.invitees
                    // The quantity string is chosen by the invitee count, so zero, one and many
                    // invitees can get different wordings.
                    val title = AppUtils.getResourceQuantityString(StyleIds.participantsTitle, invitees.size)
                    // Sorted by the natural order of participation status, then by user name
                    // within the same status.
                    val userList = invitees
                        .map { invitee ->
                            ParticipantData(
                                user = invitee.user,
                                participationStatus = invitee.status
                            )
                        }
                        .sortedWith(compareBy(ParticipantData::participationStatus, { it.user.name }))
                    return sectionBlock.createSections(
                        ParticipantsData(
                            sectionTitle = title,
                            users = userList,
                            viewMode = ParticipantsSection2.ParticipantsViewMode.DETAIL_PAGE,
                            clickable = true,
                        )
                    )
                }
            }
        }
        // Block types not handled above get no sections from this method.
        return null
    }
}
