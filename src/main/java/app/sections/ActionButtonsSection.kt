/*
 * Lists the appointments in the given section data, using its title as the subtitle and as the
 * title of the calendar-list page it navigates to. A single EventCellManager gives every row its
 * layout, its binding and its click handling.
 */
package app.sections

import android.view.View
import actions.PageItem
import adapters.ViewListSection
import app.res.ResourceIds2
import app.sections4.AppointmentBlock
import com.google.android.material.card.MaterialCardView
import de.elmenex.messeapp.core.list.cellmanager.EventCellManager

class ActionButtonsSection(
    id: String? = null,
    listLimit: Int,
    private val data: AppointmentBlock.AppointmentSectionData
) : ViewListSection<AppointmentItem>(id, listLimit) {
    override fun getSubtitle(): String = data.sectionTitle
    override fun getItems(): List<AppointmentItem> = data.appointments

    private val cellManager = EventCellManager()
    override fun getNavigator(): PageItem = provider.calendarList().withTitle(data.sectionTitle).build()

    override fun onAttached() {
        super.onAttached()
        cellManager.stop()
    }

    override fun onStart() {
        super.onStart()
        // Only a visible section resets the timer; a hidden one leaves the timer untouched.
        if (isVisible()) {
            cellManager.resetTimer()
        }
    }

    override fun getLayoutFor(entity: AppointmentItem): Int {
        return cellManager.layoutId
    }

    override fun bindItemView(cellView: View, entity: AppointmentItem) {
        cellManager.bind(cellView, entity)
        // This runs after binding, so any elevation that bind set is replaced by zero; rows
        // without that card view are skipped.
        cellView.findViewById<MaterialCardView>(ResourceIds2.cardView)?.setCardElevation(0f)
    }

    override fun onItemClick(view: View, entity: AppointmentItem) {
        cellManager.onItemClick(view, entity)
    }

    companion object
}
