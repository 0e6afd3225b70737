/*
 * Collects target exhibitor ids, a fullscreen flag and an optional callback, then copies all three
 * onto the page item created by the base builder when getValue runs.
 */
package app.routing.pageitem

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class ScheduleDateSelectionPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<ScheduleDateSelectionPageItem>
) : PageItemBuilder<ScheduleDateSelectionPageItemBuilder, ScheduleDateSelectionPageItem>(
    pageItemProvider
) {

    /**
     * setTargetExhibitorIds must be called before getValue, because reading this unset lateinit
     * field throws.
     */
    private lateinit var targetExhibitorIds: Collection<String>
    private var fullscreen: Boolean = false
    /**
     * Stays null unless setCallback is called, and the page item then receives null.
     */
    private var callback: Runnable? = null

    override fun getValue(): ScheduleDateSelectionPageItem =
        super.getValue().apply {
            // The labelled this reads the builder's fields; inside apply, the bare names would
            // mean the page item's properties.
            targetExhibitorIds = this@ScheduleDateSelectionPageItemBuilder.targetExhibitorIds
            isFullscreen = this@ScheduleDateSelectionPageItemBuilder.fullscreen
            callback = this@ScheduleDateSelectionPageItemBuilder.callback
        }


    fun setFullscreen(fullscreen: Boolean): ScheduleDateSelectionPageItemBuilder = apply {
        this.fullscreen = fullscreen
    }

    fun setCallback(callback: Runnable): ScheduleDateSelectionPageItemBuilder = apply {
        this.callback = callback
    }

    fun setTargetExhibitorIds(exhibitorIds: Collection<String>): ScheduleDateSelectionPageItemBuilder = apply {
        this.targetExhibitorIds = exhibitorIds
    }
}
