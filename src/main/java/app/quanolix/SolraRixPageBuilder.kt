/*
 * Builds a map page item through chained setters, each of which stores a hall, POI or marked stand
 * value and returns the builder. getValue then copies the stored values onto the item made by the
 * superclass.
 */
package app.quanolix

import actions.PageItemBuilder
import app.res.ResourceIds
import de.elmenex.messeapp.core.solrarix.googlemaps.SolraRixMapPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import javax.inject.Provider

class SolraRixPageBuilder @Inject constructor(
    pageItemProvider: Provider<SolraRixMapPageItem>
) : PageItemBuilder<SolraRixPageBuilder, SolraRixMapPageItem>(pageItemProvider) {
    private var hallId: String? = null
    private var poiId: String? = null
    /**
     * Read from resources once, when the builder is constructed.
     */
    private val defaultTitle = AppUtils.getResourceString(ResourceIds.pageTitle)
    /**
     * Starts empty, so getValue sets an empty array rather than null when no stand is marked.
     */
    private var markedStandIds: Array<String> = emptyArray()

    override val defaultPageTitle: String?
        get() = defaultTitle

    override fun getValue(): SolraRixMapPageItem {
        val pageItem = super.getValue()

        pageItem.standIds = this.markedStandIds
        pageItem.hallId = this.hallId
        pageItem.poiId = this.poiId
        return pageItem
    }

    fun setHallId(hallId: String): SolraRixPageBuilder {
        this.hallId = hallId
        return this
    }

    fun setPoiId(poiId: String): SolraRixPageBuilder {
        this.poiId = poiId
        return this
    }

    fun setMarkedStandId(markedStandId: String): SolraRixPageBuilder {
        // Replaces any earlier ids with a one-element array instead of appending to them.
        this.markedStandIds = arrayOf(markedStandId)
        return this
    }

    fun setMarkedStandIds(markedStandIds: Array<String>): SolraRixPageBuilder {
        this.markedStandIds = markedStandIds
        return this
    }
}
