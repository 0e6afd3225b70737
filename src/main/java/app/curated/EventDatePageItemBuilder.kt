/*
 * A builder that collects list filters, such as location names or a single day, and hands them to
 * each page item it produces.
 */
package app.curated

import actions.PageItemBuilder
import de.elmenex.messeapp.core.tools.AppUtils
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

class EventDatePageItemBuilder @Inject constructor(pageItemProvider: Provider<EventDatePageItem>) :
    PageItemBuilder<EventDatePageItemBuilder, EventDatePageItem>(pageItemProvider) {

    private var filters = mutableMapOf<ListFilterKey, Array<String>>()

    fun withLocationNames(vararg locationNames: String): EventDatePageItemBuilder {
        if (locationNames.isNotEmpty()){
            // Empty input leaves any earlier location filter as it is.
            filters[ListFilterKey.LOCATION_NAMES] = locationNames.asList().toTypedArray()
        }
        return this
    }

    fun setFilters(filters: Map<ListFilterKey, Array<String>>): EventDatePageItemBuilder {
        // Replaces the whole map with a mutable copy, which drops entries set earlier, so call
        // this before the other setters.
        this.filters = filters.toMutableMap()
        return this
    }

    /**
     * Formats the day as ListBuilder.setDates does, so the page reads it like a DAYS filter.
     */
    fun setDate(date: Date): EventDatePageItemBuilder {
        // Overwrites any existing DAYS entry with a one-element array.
        filters[ListFilterKey.DAYS] = arrayOf(AppUtils.getDateFormat().format(date))
        return this
    }

    override fun getValue(): EventDatePageItem {
        val item = super.getValue()
        item.filters = filters
        return item
    }


}
