/*
 * Builds the list of editable sections for a calendar entry screen and turns user input in those
 * sections into EditAction values. The constructor picks the section blocks: only the invitees
 * list when params.showParticipantsOnly is set, otherwise title, organizer, invitees, date/time,
 * location and notes. buildTrackedSections fills each block with the current calendarEntry data
 * and wires its callbacks. Every callback only sends an EditAction into eventChannel, which
 * collectors read through eventFlow. The view model never changes calendarEntry itself. It is
 * created through the assisted factory so that params can be passed in at runtime.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit

import adapters.Section
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.config.ScreenHost
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import app.editors.DateTimeRowFactory
import app.editors.LocationSection
import app.editors.NotesSection
import app.editors.ParticipantsSection2
import app.editors.TitleSection
import app.calendar.edit.CalendarEntryEvent
import app.calendar.edit.EditAction
import bradaro.Stand
import io.realm.Realm
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.res.ResourceIds
import fendenex.viewmodel.FendeNexViewModel
import app.sections4.SectionBlock
import match.backend.UserProfileStore

class EditCalendarEntrySectionsViewModel @AssistedInject constructor(
    userProfileHelper: UserProfileStore,
    private val contextProvider: ScreenHost,
    @Assisted private val params: EditCalendarEntryActivity.Params,
) : FendeNexViewModel(
    sectionBlocks = params
        .takeIf { it.showParticipantsOnly }
        ?.let { listOf(ParticipantsSection2(ParticipantsSection2.ParticipantRole.INVITEES)) }
        ?: listOf(
            TitleSection(),
            ParticipantsSection2(ParticipantsSection2.ParticipantRole.ORGANIZER),
            ParticipantsSection2(ParticipantsSection2.ParticipantRole.INVITEES),
            DateTimeRowFactory(),
            LocationSection(),
            NotesSection(),
        )
) {
    // Takes the entry from params, or builds a new one from the current user profile.
    // requireUserProfile is only called when params carries no entry. The property is public and
    // mutable, and sections read it at build time.
    var calendarEntry: EditableCalendarEntry = params.calendarEntry
        ?: EditableCalendarEntry.newInstance(userProfileHelper.requireUserProfile())

    // With a BUFFERED channel, send suspends only once the buffer is full. receiveAsFlow delivers
    // each event to just one collector, so events are not broadcast to several collectors.
    private val eventChannel = Channel<EditAction>(Channel.BUFFERED)
    val eventFlow: Flow<EditAction> = eventChannel.receiveAsFlow()

    // Computed once from the initial entry, so reassigning calendarEntry later does not change it.
    private val hasId: Boolean = this.calendarEntry.id != null

    @Suppress("DuplicatedCode")
    override fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        when (sectionBlock) {
            is TitleSection -> {
                return sectionBlock.createSections(TitleSection.TitleData(
                    title = calendarEntry.title,
                    onTitleChanged = { triggerEvent(CalendarEntryEvent.UpdateTitle(it)) },
                ))
            }

            is NotesSection -> {
                return sectionBlock.createSections(NotesSection.NotesData(
                    notes = calendarEntry.description,
                    onNotesChanged = { triggerEvent(CalendarEntryEvent.UpdateNotes(it)) },
                ))
            }

            is DateTimeRowFactory -> {
                // The date and the start time both come from calendarEntry.start, so changing the
                // date and changing the start time are separate events on the same value.
                return sectionBlock.createSections(DateTimeRowFactory.DateTimeData(
                    date = calendarEntry.start,
                    startTime = calendarEntry.start,
                    endTime = calendarEntry.end,
                    onDateChanged = { triggerEvent(CalendarEntryEvent.UpdateDate(it)) },
                    onStartTimeChanged = { triggerEvent(CalendarEntryEvent.UpdateStartTime(it)) },
                    onEndTimeChanged = { triggerEvent(CalendarEntryEvent.UpdateEndTime(it)) },
                ))
            }

            is LocationSection -> {
                val calendarLocation: Location? = calendarEntry.location
                // For a STAND_LINK location, the Stand whose realmId equals actionParam supplies
                // the name. If there is no Realm, no matching Stand or a different action type,
                // the location's own name is used. For example, a STAND_LINK with an unknown id
                // shows location.name.
                val userVisibleLocationName: String? = when (val actionType: ActionType? = calendarLocation?.actionType) {
                    ActionType.STAND_LINK ->
                        getRealm()?.where(Stand::class.java)?.equalTo("realmId", calendarLocation?.actionParam)?.findFirst()?.name
                    else -> null
                } ?: calendarLocation?.name

                return sectionBlock.createSections(LocationSection.LocationData(
                    virtual = calendarEntry.virtual,
                    locationName = userVisibleLocationName,
                    location = calendarLocation,
                    onPickLocationButtonClicked = {
                        viewModelScope.launch {
                            // Reads calendarEntry.location at click time rather than when the
                            // section was built.
                            eventChannel.send(EditAction.OpenPickLocationActivity(calendarEntry.location))
                        }
                    },
                    onVirtualSwitchToggled = { triggerEvent(CalendarEntryEvent.UpdateVirtual(it)) },
                    onLocationChanged = { triggerEvent(CalendarEntryEvent.UpdateLocation(it)) },
                ))
            }

            is ParticipantsSection2 -> {
                return when (sectionBlock.type) {
                    ParticipantsSection2.ParticipantRole.ORGANIZER -> {
                        // Looks up the participation whose user id equals the organizer's id. If
                        // there is none, the section yields an empty list and no organizer row is
                        // shown. Otherwise it shows a single, non-clickable row.
                        calendarEntry
                            .participations
                            .find { it.user.id == calendarEntry.organizer.id }
                            ?.let { organizerParticipation ->
                                sectionBlock.createSections(ParticipantsSection2.ParticipantsData(
                                    sectionTitle = AppUtils.resString(ResourceIds.organizerHeading),
                                    users = listOf(
                                        ParticipantsSection2.ParticipantData(
                                            organizerParticipation.user,
                                            null,
                                            organizerParticipation.availability,
                                        ),
                                    ),
                                    viewMode = ParticipantsSection2.ParticipantsViewMode.EDIT_INVITEES_CAPPED,
                                    clickable = false,
                                ))
                            } ?: emptyList()
                    }

                    ParticipantsSection2.ParticipantRole.INVITEES -> {
                        // The same limit goes into the heading and into the user picker. With 3
                        // invitees, the heading is formatted with 3 and 10.
                        val participationLimit = 10
                        // Invitees are ordered first by the status key and then by user name, so
                        // rows with equal status appear alphabetically.
                        sectionBlock.createSections(ParticipantsSection2.ParticipantsData(
                            sectionTitle = AppUtils.resFormatString(ResourceIds.inviteesHeading, calendarEntry.invitees.size, participationLimit),
                            users = calendarEntry
                                .invitees
                                .map { participation ->
                                    ParticipantsSection2.ParticipantData(
                                        participation.user,
                                        null,
                                        participation.availability,
                                    )
                                }
                                // Participants without a status are sorted after all others
                                .sortedWith(compareBy<ParticipantsSection2.ParticipantData>({ it.participationStatus?.ordinal ?: 1337 }, { it.user.name })),
                            viewMode = when {
                                // The participants-only screen shows the full invitee list, while
                                // the complete editor uses the capped view.
                                params.showParticipantsOnly -> ParticipantsSection2.ParticipantsViewMode.EDIT_INVITEES_FULL
                                else -> ParticipantsSection2.ParticipantsViewMode.EDIT_INVITEES_CAPPED
                            },
                            clickable = false,
                            onRemoveButtonPressed = {
                                triggerEvent(CalendarEntryEvent.RemoveParticipation(it))
                            },
                            onAddParticipantsButtonClicked = {
                                viewModelScope.launch {
                                    // The picker receives the users of all participations,
                                    // including the organizer, not only the invitees.
                                    eventChannel.send(EditAction.OpenPickUserActivity(
                                        users = calendarEntry.participations.map { it.user },
                                        limit = participationLimit,
                                    ))
                                }
                            },
                            onShowAllInviteesButtonClicked = { triggerEvent(CalendarEntryEvent.ShowAllInviteesPressed) },
                            onCheckAvailabilityButtonClicked = {
                                viewModelScope.launch {
                                    // Asks for availability of every participant id, starting from
                                    // the entry's current start value.
                                    eventChannel.send(EditAction.OpenAvailabilityActivity(
                                        userIds = calendarEntry.participations.map { it.user.id },
                                        startDate = calendarEntry.start,
                                    ))
                                }
                            },
                        ))
                    }
                }
            }

            else -> return null
        }
    }

    // Returns null when the screen host has no activity. The stand lookup then yields null and the
    // plain location name is shown.
    private fun getRealm(): Realm? = contextProvider.activity?.realm

    // Wraps the domain event in EditAction.TriggerEvent and sends it from a new coroutine in
    // viewModelScope, so UI callbacks never suspend. Sends stop when the scope is cleared.
    private fun triggerEvent(event: CalendarEntryEvent) = viewModelScope.launch {
        eventChannel.send(EditAction.TriggerEvent(event))
    }

    // Dagger generates the implementation: params is supplied by the caller, and the other
    // constructor arguments are injected.
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            params: EditCalendarEntryActivity.Params,
        ): EditCalendarEntrySectionsViewModel
    }


    companion object {
        /**
         * Adapts the assisted factory to ViewModelProvider.Factory so the view model can be
         * obtained through the standard provider with fixed params.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            params: EditCalendarEntryActivity.Params,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // modelClass is ignored and this view model is always returned, so the factory must
            // only be used to request EditCalendarEntrySectionsViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(params) as T
            }
        }
    }
}
