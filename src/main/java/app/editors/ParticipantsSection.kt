/*
 * Shows the participants from a ParticipantsData model as a list section, with each row holding an
 * avatar, the name, a participation badge, an availability indicator and, if allowed, a remove
 * button. The model's view mode picks the behaviour. EDIT_INVITEES_CAPPED gives the base section 4
 * instead of 100, uses its own layout, binds the add and check-availability header and keeps the
 * section visible. EDIT_INVITEES_FULL zeroes the row's top margin. Every user action ends in an
 * optional model callback, so a null callback makes that action do nothing. Removal asks for
 * confirmation in a dialog first. Title and users are taken from the model at construction.
 */
package app.editors

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import actions.PageItem
import adapters.ViewListSection
import app.editors.ParticipantsSection2.ParticipantData
import app.editors.ParticipantsSection2.ParticipantsData
import app.editors.ParticipantsSection2.ParticipantsViewMode
import app.binding.CardItemBinding
import app.binding.DetailBinding
import app.binding.ListRowBinding
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryAvailabilityStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus

/**
 * The second base argument is 4 in capped mode and 100 in every other mode.
 */
class ParticipantsSection(title: String? = null, private val model: ParticipantsData) : ViewListSection<ParticipantData>(title, if (model.viewMode == ParticipantsViewMode.EDIT_INVITEES_CAPPED) 4 else 100) {
    private var title: String

    private var maxItems: Int

    private var users: List<ParticipantData>

    override fun getSubtitle(): String {
        return title
    }

    override fun getViewType(): Int {
        return maxItems
    }

    override fun isVisible(): Boolean {
        // A capped section stays visible even when the base class would hide it, for example with
        // no users, so its header controls stay on screen.
        return super.isVisible() || (model.viewMode == ParticipantsViewMode.EDIT_INVITEES_CAPPED)
    }

    override fun getItems(): List<ParticipantData> {
        return users
    }

    override fun getNavigator(): PageItem {
        TODO("Implementation not necessary")
    }

    override fun bindHolder(holder: ViewListSection.ListHolder) {
        if (model.viewMode == ParticipantsViewMode.EDIT_INVITEES_CAPPED) {
            val binding: CardItemBinding = CardItemBinding.bind(holder.view)
            binding.cardAddParticipants.visibility = if (model.onRemoveButtonPressed != null) View.VISIBLE else View.GONE
            binding.headerLayout.setOnClickListener { view: View -> this.onAddClick(view) }
            // The availability button appears only when there is at least one user and a callback
            // to call.
            binding.btnCheckAvailability.visibility = if (model.users.isEmpty() || model.onCheckAvailabilityButtonClicked == null) View.GONE else View.VISIBLE
            binding.btnCheckAvailability.setOnClickListener { view: View -> this.onCheckAvailabilityClick(view) }
        } else if (model.viewMode == ParticipantsViewMode.EDIT_INVITEES_FULL) {
            // Only RecyclerView layout params get the zero top margin; other param types are left
            // as they are.
            val params = ListRowBinding.bind(holder.view).rowLayout.layoutParams
            if (params is RecyclerView.LayoutParams) {
                (params as RecyclerView.LayoutParams).topMargin = 0
            }
        }
        // The base binding runs after the mode-specific setup above.
        super.bindHolder(holder)
    }

    protected override fun updateShowAllButton(showAllTextView: TextView) {
        // The show-all link appears only when items exceed the visible count: 6 users with 4
        // visible shows it, and 4 users hides it.
        if (getItems().size > getVisibleCount()) {
            showAllTextView.setOnClickListener { view: View -> this.onShowAllClick(view) }
            showAllTextView.show()
        } else {
            showAllTextView.hide()
        }
    }

    protected override fun bindItemView(cellView: View, entity: ParticipantData) {
        val binding: DetailBinding = DetailBinding.bind(cellView)
        // An empty name falls back to '#' as the avatar character.
        binding.iconView.setIconWithChar(entity.user.pictureUrl, entity.user.name.firstOrNull() ?: '#')
        binding.statusText.setText(entity.user.name)


        // Every badge and indicator is cleared first so a reused cell never keeps the previous
        // participant's state; statuses not matched below leave them all cleared.
        listOf(
                binding.textStatusAccepted,
                binding.textStatusDeclined,
                binding.textStatusPending).forEach { it.hide() }

        listOf<View>(
                binding.textAvailabilityStatusFree,
                binding.textAvailabilityStatusBusy,
                binding.textAvailabilityStatusUnknown,
                binding.availabilityProgress).forEach { view: View -> view.makeInvisible() }

        when (entity.participationStatus) {
            CalendarEntryParticipationStatus.REQUESTED -> binding.textStatusPending.show()
            CalendarEntryParticipationStatus.ACCEPTED -> binding.textStatusAccepted.show()
            CalendarEntryParticipationStatus.DECLINED -> binding.textStatusDeclined.show()
            else -> {}
        }

        when(entity.availabilityStatus) {
            CalendarEntryAvailabilityStatus.FREE -> binding.textAvailabilityStatusFree.show()
            CalendarEntryAvailabilityStatus.BUSY -> binding.textAvailabilityStatusBusy.show()
            CalendarEntryAvailabilityStatus.UNKNOWN -> binding.textAvailabilityStatusUnknown.show()
            // LOADING shows the progress view in place of any availability text.
            CalendarEntryAvailabilityStatus.LOADING -> binding.availabilityProgress.show()
            else -> {}
        }

        if (model.onRemoveButtonPressed != null) {
            binding.imgRemove.show()
            // The cell is passed along so the dialog is built from its root view's context.
            binding.imgRemove.setOnClickListener { view: View -> onRemoveClick(cellView, entity, view) }
        }
    }

    protected override fun onItemClick(view: View, item: ParticipantData) {
        // When the model isn't clickable, tapping a row does nothing.
        if(!model.clickable)
            return
        // Opens the user detail page for the tapped participant's id.
        AppGlobals.cache.pageManager.sotUserDetailBuilder().setSotUserId(item.user.id).build().open()
    }

    protected override fun getLayoutFor(entity: ParticipantData): Int {
        return ResourceIdsPrimary.participantCellLayout
    }

    private fun onAddClick(view: View) {
        model.onAddParticipantsButtonClicked?.invoke()
    }

    private fun onCheckAvailabilityClick(view: View) {
        model.onCheckAvailabilityButtonClicked?.invoke()
    }

    private fun onShowAllClick(view: View) {
        model.onShowAllInviteesButtonClicked?.invoke()
    }

    private fun onRemoveClick(cellView: View, entity: ParticipantData, view: View) {
        val context = cellView.rootView.context
        showRemoveDialog(context, entity)
    }

    private fun showRemoveDialog(context: Context, participant: ParticipantData) {
        // Only the positive button leads to the remove callback; Cancel just closes the dialog.
        AlertDialog.Builder(context)
                .setMessage(ResourceIds.removeParticipantQuestion)
                .setPositiveButton(
                        ResourceIds.removeParticipantConfirm
                ) { dialog: DialogInterface, which: Int -> onConfirmRemove(participant, dialog, which) }
                .setNegativeButton(ResourceIds.dialogCancel) { dialog: DialogInterface, which: Int -> onDialogCancel(dialog, which) }
                .show()
    }

    private fun onDialogCancel(dialog: DialogInterface, which: Int) {
    }

    private fun onConfirmRemove(participant: ParticipantData, dialog: DialogInterface, which: Int) {
        // The participant captured when the dialog was built is the one passed to the callback.
        model.onRemoveButtonPressed?.invoke(participant)
    }

    init {
        this.title = model.sectionTitle

        // Capped mode uses its own layout as the view type; other modes keep the base class's
        // type.
        maxItems = if (model.viewMode == ParticipantsViewMode.EDIT_INVITEES_CAPPED) ResourceIdsPrimary.participantsCappedLayout else super.getViewType()

        users = model.users
    }
}
