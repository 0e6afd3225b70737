/*
 * Builder that takes PageItem instances from the provider and stamps each with the position last
 * set through withPosition.
 */
package page

import app.ui.sections.FendeNexBuilder
import javax.inject.Inject
import javax.inject.Provider

class PageItemFactory @Inject constructor(
    pageItemProvider: Provider<PageItem>
) : FendeNexBuilder<PageItem>(pageItemProvider) {
    private var position: Int? = null

    /**
     * The position stays on the factory, so later getValue calls reuse it until withPosition
     * changes it.
     */
    override fun getValue() = super.getValue().apply {
        position = this@PageItemFactory.position
    }

    fun withPosition(position: Int): PageItemFactory {
        this.position = position
        return this
    }
}
