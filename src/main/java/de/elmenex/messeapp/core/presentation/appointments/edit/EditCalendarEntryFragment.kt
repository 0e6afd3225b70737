/*
 * Hosts the screen for creating or editing a calendar entry, forwarding user actions and picker
 * results to a view model shared with the host activity. A second, fragment-scoped sections view
 * model builds the screen's blocks. Both view models emit EditAction effects, and both streams go
 * through handleEffect, which closes the page, shows discard dialogs, opens the pickers or
 * rebuilds sections. Picker results come back through activity-result launchers and are sent on as
 * CalendarEntryEvent calls. Params arrive in the fragment arguments and configure both view
 * models.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.calendar.edit.CalendarEntryEvent
import app.calendar.edit.EditAction
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ProgressPanelBinding
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import de.elmenex.messeapp.core.presentation.appointments.availability.EditCalendarEntryAvailabilityActivity
import de.elmenex.messeapp.core.presentation.appointments.availability.EditCalendarEntryAvailabilityActivity_
import de.elmenex.messeapp.core.presentation.locationpicker.LocationPickerActivity
import de.elmenex.messeapp.core.presentation.userpicker.PickUserActivity
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.extensions.getParcelableCompat
import java.util.Date
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import de.elmenex.di.R
import app.editors.ParticipantsSection2
import match.backend.UserProfileStore
import ui.state.ViewEvent

@AndroidEntryPoint
class EditCalendarEntryFragment : InjectableBaseFragment() {

    @Inject
    lateinit var appDependencies: UserProfileStore

    @Inject
    lateinit var viewModelFactory: EditCalendarEntryViewModel.AssistedFactory

    @Inject
    lateinit var sectionsViewModelFactory: EditCalendarEntrySectionsViewModel.AssistedFactory

    override val layoutRes: Int = R.layout.p_edit_calendar_entry

    /**
     * Null when the host is another activity type, so results handed to it are then dropped.
     */
    private val editActivity: EditCalendarEntryActivity?
        get() = activity as? EditCalendarEntryActivity

    /**
     * Reads the key written by newInstance; with no arguments, a default Params is used, which the
     * tracking call reports as "new".
     */
    private val params: EditCalendarEntryActivity.Params by lazy {
        arguments?.getParcelableCompat(
            "page_params",
            EditCalendarEntryActivity.Params::class.java
        ) ?: EditCalendarEntryActivity.Params()
    }

    /**
     * Scoped to this fragment, unlike calendarEntryViewModel, which is scoped to the activity and
     * so outlives this fragment's view.
     */
    override val viewModel: EditCalendarEntrySectionsViewModel by viewModels(
        factoryProducer = {
            EditCalendarEntrySectionsViewModel.provideFactory(
                sectionsViewModelFactory, params
            )
        }
    )

    private fun trackScreenView() {
        AnalyticsTracker.getInstance().logScreenView(
            AnalyticsTracker.ScreenType.DETAILS.toString(),
            AnalyticsTracker.ContentType.CALENDAR_ENTRY_EDIT.toString(),
            AnalyticsTracker.ScreenName.CALENDAR_ENTRY_EDIT.toString(),
            TrackingParams(
                trackingItemName = AnalyticsTracker.ScreenName.CALENDAR_ENTRY_EDIT.toString(),
                trackingItemId = params.calendarEntry?.id ?: "new"
            )
        )
    }

    /**
     * Single dispatch point for effects from both view models and for the initial section setup in
     * onViewCreated.
     */
    private fun handleEffect(effect: EditAction) {
        when (effect) {
            is EditAction.NavigatePage -> when (val type = effect.type) {
                EditAction.PageTarget.Close -> commitSuicide()
                is EditAction.PageTarget.CloseWithResult -> {
                    // Hands the converted entry to the host activity before closing; if the host
                    // is not EditCalendarEntryActivity, the entry is dropped but the page still
                    // closes.
                    editActivity?.returnCalendarEntry(type.calendarEntry.toCalendarEntry())
                    commitSuicide()
                }

                // true selects the discard-create texts and false the discard-edit texts.
                EditAction.PageTarget.DialogDiscardCreate -> showConfirmDialog(true)
                EditAction.PageTarget.DialogDiscardEdit -> showConfirmDialog(false)
                is EditAction.PageTarget.OpenParticipantList -> {
                    // Quietly ignores the request when the fragment is detached and has no
                    // context.
                    val context = context ?: return
                    EditCalendarEntryActivity.startActivity(
                        context, calendarEntry = type.calendarEntry, showParticipantsOnly = true
                    )
                }
            }

            is EditAction.OpenPickLocationActivity -> openLocationPicker(
                effect.location
            )

            is EditAction.OpenPickUserActivity -> openUserPicker(
                effect.users, effect.limit
            )

            is EditAction.OpenAvailabilityActivity -> {
                openAvailability(effect.userIds, effect.startDate)
            }

            is EditAction.UpdateSections -> {
                // The entry must be set before the rebuild event so the new blocks see it.
                viewModel.calendarEntry = effect.calendarEntry
                // The cast is unchecked, so a class in blockClasses that is not a SectionBlock is
                // only caught later, when it is used.
                @Suppress("UNCHECKED_CAST")
                viewModel.handleEvent(
                    ViewEvent.RecreateBlockSections(effect.blockClasses as List<KClass<SectionBlock>>)
                )
            }

            is EditAction.TriggerEvent -> calendarEntryViewModel.onEvent(effect.event)
        }
    }

    /**
     * Launchers are registered as field initializers, so they exist before the fragment is
     * created; registering them later is not allowed by the Activity Result API.
     */
    private val userPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Replaces the participants with the picked users only on RESULT_OK; a cancelled
            // picker changes nothing.
            val users = PickUserActivity.parseResult(result)
            calendarEntryViewModel.onEvent(CalendarEntryEvent.SetParticipations(users))
        }
    }

    private val locationPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val location = LocationPickerActivity.parseResult(result)
            calendarEntryViewModel.onEvent(CalendarEntryEvent.UpdateLocation(location))
        }
    }

    private val availabilityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val startDate = EditCalendarEntryAvailabilityActivity.getStartDate(result)
            val endDate = EditCalendarEntryAvailabilityActivity.getEndDate(result)

            // Both ends of the range are needed; a result with only one date is ignored.
            if (startDate != null && endDate != null) {
                calendarEntryViewModel.onEvent(CalendarEntryEvent.UpdateDateAndTime(startDate, endDate))
            }
        }
    }

    private fun openUserPicker(users: List<User>, limit: Int) {
        PickUserActivity.launch(userPickerLauncher, requireContext(), users, limit)
    }

    private fun openAvailability(userIds: List<String>, startDate: Date) {
        // Extras are keyed "userIds" (a String array) and "startDate" (a serializable Date).
        val intent = Intent(context, EditCalendarEntryAvailabilityActivity_::class.java)
            .putExtra("userIds", userIds.toTypedArray())
            .putExtra("startDate", startDate)
        availabilityLauncher.launch(intent)
    }

    private fun openLocationPicker(location: Location?) {
        LocationPickerActivity.launch(locationPickerLauncher, requireContext(), location)
    }

    private fun observeSectionsViewEffect() =
        lifecycleScope.launch {
            // Collects only while the view is resumed: collection stops on pause, restarts on
            // resume and ends when the view is destroyed, so effects are not handled while the
            // page is in the background.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collect {
                    handleEffect(it)
                }
            }
        }

    /**
     * Same pattern as observeSectionsViewEffect, but for effects from the shared entry view model.
     */
    private fun observeViewEffect() = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            calendarEntryViewModel.eventFlow.collect {
                handleEffect(it)
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.m_edit_calendar_entry, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stores the view lifecycle owner as a tag on the window's decor view under
        // R.id.lifecycle_owner_view.
        activity.addLifecycleOwner(viewLifecycleOwner, R.id.lifecycle_owner_view)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Save only sends SavePressed; closing or errors come back later as effects or state.
            R.id.action_save -> calendarEntryViewModel.onEvent(CalendarEntryEvent.SavePressed)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreenView()
        // In participants-only mode no options menu is shown, so the save action is hidden.
        setHasOptionsMenu(!params.showParticipantsOnly)
        viewModel.apply {
            observeSectionsViewEffect()
            observeViewEffect()
            // If the shared state has no entry yet, the sections are not built here; a later
            // UpdateSections effect builds them.
            val calendarEntry = calendarEntryViewModel.state.value?.calendarEntry ?: return@apply
            // Runs the same path as an UpdateSections effect so the initial build and later
            // rebuilds match; for example, an existing entry starts with a ParticipantsSection2
            // block only.
            handleEffect(
                EditAction.UpdateSections(
                    calendarEntry, listOf(ParticipantsSection2::class)
                )
            )
        }
        // The binding is taken from the root view on each emission so the progress group follows
        // isLoading.
        calendarEntryViewModel.state.observe(this.viewLifecycleOwner) { state ->
            val binding = ProgressPanelBinding.bind(view)
            binding.groupProgress.isVisible = state.isLoading
            state.displayStateMessage(requireContext())
        }
    }

    /**
     * Never handles back itself: it sends BackPressed so the view model can choose to close or ask
     * to discard, then returns false.
     */
    override fun popOnBackPressed(): Boolean {
        calendarEntryViewModel.onEvent(CalendarEntryEvent.BackPressed)
        return false
    }

    /**
     * Returns true without a dialog when detached, and false after showing one.
     */
    private fun showConfirmDialog(isNew: Boolean): Boolean {
        val context = context ?: return true
        @StringRes val titleResId: Int
        @StringRes val messageResId: Int
        @StringRes val positiveButtonResId: Int
        if (isNew) {
            titleResId = R.string.m_edit_calendar_entry_dialog_discard_create_title
            messageResId = R.string.m_edit_calendar_entry_dialog_discard_create_message
            positiveButtonResId = R.string.m_edit_calendar_entry_dialog_discard_create_positive
        } else {
            titleResId = R.string.m_edit_calendar_entry_dialog_discard_edit_title
            messageResId = R.string.m_edit_calendar_entry_dialog_discard_edit_message
            positiveButtonResId = R.string.m_edit_calendar_entry_dialog_discard_edit_positive
        }
        AlertDialog.Builder(context)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(positiveButtonResId) { dialog: DialogInterface, which: Int ->
                onDialogConfirmed(dialog, which)
            }
            .setNegativeButton(R.string.a_dialog_cancel) { dialog: DialogInterface, which: Int ->
                onDialogCancelled(dialog, which)
            }
            .show()
        return false
    }

    private fun onDialogConfirmed(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        // Discarding calls commitSuicide without saving.
        commitSuicide()
    }

    private fun onDialogCancelled(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) = Unit

    /**
     * Activity-scoped, so the host activity and any other fragment in it share this instance; the
     * factory uses this fragment's params.
     */
    val calendarEntryViewModel by activityViewModels<EditCalendarEntryViewModel> {
        EditCalendarEntryViewModel.provideFactory(viewModelFactory, params)
    }

    companion object {

        /**
         * Stores params under "page_params", the same key the params property reads.
         */
        fun newInstance(params: EditCalendarEntryActivity.Params) = EditCalendarEntryFragment().apply {
            arguments = bundleOf(
                "page_params" to params
            )
        }
    }
}

/**
 * Keeps the owner on the activity's window view under the given tag id.
 */
private fun Activity.addLifecycleOwner(owner: LifecycleOwner, @IdRes key: Int) =
    window.decorView.setTag(key, owner)
