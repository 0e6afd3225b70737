/*
 * Collects days, appointment items and a visibility flag through chained setters, then applies
 * them in getValue to the page item the base builder supplies. The setters only store values, so
 * their order does not matter as long as they run before getValue.
 */
package app.listpage

import app.sections.AppointmentItem
import de.elmenex.messeapp.core.pageitem.list.AppointmentsListPageItem
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

class DayListPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<AppointmentsListPageItem>
) : ListPageItemBuilder<DayListPageItemBuilder, AppointmentsListPageItem, AppointmentItem>(
    pageItemProvider
) {
    private var visible = true
    private var days: Array<out Date>? = null
    private var items: List<AppointmentItem>? = null


    /**
     * dates is overwritten with null when setDays was never called, whereas entities is left
     * untouched when setItems was never called.
     */
    override fun getValue(): AppointmentsListPageItem =
        super.getValue().apply {
            // visible defaults to true, so selection mode is on unless setVisible(false) was
            // called.
            setSelectionMode(visible)
            // The vararg array is copied, so the page item does not share the stored array.
            dates = days?.let { arrayOf(*it) }
            items?.let { entities = it }
        }

    fun setDays(vararg days: Date): DayListPageItemBuilder = apply {
        this.days = days
    }

    fun setItems(items: List<AppointmentItem>): DayListPageItemBuilder = apply {
        this.items = items
    }

    fun setVisible(visible: Boolean): DayListPageItemBuilder = apply {
        this.visible = visible
    }
}
