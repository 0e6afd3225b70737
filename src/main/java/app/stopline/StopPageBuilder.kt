/*
 * Fluent builder that gathers stop ids, per-stop line infos, a limit and a selected line index,
 * and copies them onto the page in getValue.
 */
package app.stopline

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class StopPageBuilder @Inject constructor(pageItemProvider: Provider<StopLinePage>) :
    PageItemBuilder<StopPageBuilder, StopLinePage>(pageItemProvider) {

    private var selectedStopIndex: Int? = null
    private var selectedLineIndex: Int? = null
    private var stopIds: Array<String> = emptyArray()
    private var limit: Int? = null
    private var stopLineInfos = mutableMapOf<String, List<StopLineInfo>>()

    /**
     * Assigns references, not copies. The page shares this builder's map and array, so calling
     * addStopLineInfos after getValue also changes the page's map.
     */
    override fun getValue(): StopLinePage {
        return super.getValue()
            .also {
                it.stopIds = stopIds
                it.stopLineInfos = stopLineInfos
                it.selectedStopIndex = selectedStopIndex
                it.selectedLineIndex = selectedLineIndex
                it.limit = limit
            }
    }

    fun addStopLineInfos(stopId: String, stopLineInfos: List<StopLineInfo>): StopPageBuilder {
        // Adding the same stopId twice keeps only the last list.
        this.stopLineInfos[stopId] = stopLineInfos
        return this
    }

    fun withStopIds(vararg stopIds: String): StopPageBuilder {
        // A vararg arrives as Array<out String>, and the cast stores it in the Array<String>
        // field.
        this.stopIds = stopIds as Array<String>
        return this
    }
    fun withLimit(limit: Int?): StopPageBuilder {
        this.limit = limit
        return this
    }
    fun withSelectedLineIndex(index: Int): StopPageBuilder {
        this.selectedLineIndex = index
        return this
    }
}
