/*
 * Connects the detail page to its view model and its options menu. The view model is built on
 * first access from the page item's participation through the injected assisted factory, so
 * injection and the page item must be in place before viewModel is read. Each view state change
 * either closes the page or rebuilds the menu. onCreateMenu and onMenuItemSelected both read the
 * latest state. Menu choices and successful edit results go back to the view model as
 * CalendarEntryAction values.
 */
package app.injection

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import actions.CalendarEntryPage
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import de.elmenex.di.R
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryActivity
import match.backend.UserProfileStore
import javax.inject.Inject

/**
 * Detail page of one calendar-entry participation (the participation comes from its
 * [CalendarEntryPage]): date and time, location, organizer and invitees. The organizer can edit or
 * delete the entry, an invitee can accept or decline it.
 */
class CalendarEntryDetailFragment : HiltInjectableFragment(), MenuProvider, GeneratedComponentManagerHolder {

    /** The fragment's component, which [HiltInjectableFragment.inject] injects it from. */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Used only to tell whether the current user organizes the entry.
     */
    @Inject
    lateinit var userProfileHelper: UserProfileStore

    @Inject
    lateinit var viewModelFactory: CalendarEntryDetailViewModel.AssistedFactory

    /**
     * Throws IllegalArgumentException with "participation must be set" when the page item or its
     * participation is missing. Its only use here is the view model factory.
     */
    private val participation: UserCalendarEntryParticipation
        get() = requireNotNull(getPageItem<CalendarEntryPage>()?.participation) { "participation must be set" }

    override val viewModel: CalendarEntryDetailViewModel by viewModels {
        CalendarEntryDetailViewModel.provideFactory(viewModelFactory, participation)
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. Only RESULT_OK results that carry an entry are forwarded.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            EditCalendarEntryActivity.getCalendarEntryFromResult(result)?.let {
                viewModel.onEvent(CalendarEntryAction.UpdateCalendarEntry(it))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, the provider is removed again when the view is destroyed.
        activity.addMenuProvider(this, viewLifecycleOwner)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            // A deleted entry leaves no participation: the page closes.
            if (state.participation == null) {
                commitSuicide()
            } else {
                viewModel.refreshAll()
                // Rebuilds the menu so its items match the new status and organizer role.
                activity.invalidateMenu()
            }
        }
    }

    /**
     * False while no participation is loaded, so callers then fall back to the invitee case.
     */
    private val isOrganizer: Boolean
        get() = viewModel.viewState.value?.participation?.let {
            it.calendarEntry.organizer.id == userProfileHelper.loadUserProfile()?.id
        } ?: false

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Before the first state arrives the menu stays empty; the observer's invalidateMenu fills
        // it later.
        val participation = viewModel.viewState.value?.participation ?: return
        if (isOrganizer) {
            menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.edit_calendar_entry_title)
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.res_remove_from_calendar)
        } else {
            // For example, an ACCEPTED invitee sees only decline, a DECLINED one sees only accept,
            // and any other status shows both items.
            if (participation.status != CalendarEntryParticipationStatus.ACCEPTED) {
                menu.add(Menu.NONE, MENU_ACCEPT, Menu.NONE, R.string.acceptRequest)
            }
            if (participation.status != CalendarEntryParticipationStatus.DECLINED) {
                menu.add(Menu.NONE, MENU_DECLINE, Menu.NONE, R.string.statusDeclined)
            }
        }
    }

    /**
     * Returns false for item ids it does not own, and when no participation is loaded, so the item
     * is left to other handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val participation = viewModel.viewState.value?.participation ?: return false
        when (menuItem.itemId) {
            // The edited entry comes back through editLauncher's callback.
            MENU_EDIT -> EditCalendarEntryActivity.startForResult(
                editLauncher, requireContext(), participation.calendarEntry.toEditable()
            )
            MENU_DELETE -> viewModel.onEvent(CalendarEntryAction.DeleteCalendarEntry)
            // Menu choices carry no message, so the message stays null.
            MENU_ACCEPT -> viewModel.onEvent(
                CalendarEntryAction.UpdateParticipationStatus(CalendarEntryParticipationStatus.ACCEPTED, null)
            )
            MENU_DECLINE -> viewModel.onEvent(
                CalendarEntryAction.UpdateParticipationStatus(CalendarEntryParticipationStatus.DECLINED, null)
            )
            else -> return false
        }
        return true
    }

    /**
     * The ids differ so onMenuItemSelected can tell the four items apart.
     */
    private companion object {
        const val MENU_EDIT = 1
        const val MENU_DELETE = 2
        const val MENU_ACCEPT = 3
        const val MENU_DECLINE = 4
    }
}
