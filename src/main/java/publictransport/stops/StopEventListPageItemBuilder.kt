/*
 * Configures and creates StopEventListPageItem instances. Each with-method stores one setting and
 * returns the builder for chaining. build() takes the item from the base builder and copies the
 * stop IDs, offset, limit and date onto it.
 */
package publictransport.stops

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder
import de.elmenex.messeapp.core.publictransport.model.StopEvent
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

class StopEventListPageItemBuilder @Inject constructor (pageItemProvider: Provider<StopEventListPageItem>) :
    ListPageItemBuilder<StopEventListPageItemBuilder, StopEventListPageItem, StopEvent>(pageItemProvider) {
    
    private var offset: Int? = null

    private var limit: Int? = null

    private var stopIds: Array<String> = arrayOf()

    /**
     * Defaults to the time the builder was created, so the built item's lateinit date is always
     * assigned, even without withDate.
     */
    private var date: Date = Date()

    override fun build(): StopEventListPageItem {
        val stopEventListPageItem = super.build()
        stopEventListPageItem.stopIds = stopIds
        stopEventListPageItem.offset = offset
        stopEventListPageItem.limit = limit
        stopEventListPageItem.date = date
        return stopEventListPageItem
    }

    fun withDate(date: Date): StopEventListPageItemBuilder {
        this.date = date
        return this
    }

    fun withOffset(offset: Int?): StopEventListPageItemBuilder {
        this.offset = offset
        return this
    }

    /**
     * Replaces any earlier IDs rather than adding to them; the page item queries only the first
     * one.
     */
    fun withStopIds(vararg stopIds: String): StopEventListPageItemBuilder {
        this.stopIds = stopIds as Array<String>
        return this
    }

    fun withLimit(limit: Int?): StopEventListPageItemBuilder {
        this.limit = limit
        return this
    }
}
