/*
 * Fluent builder for an exhibitor detail page item. setExhibitorId stores the id, and getValue
 * takes the item from the base builder and writes that id into its entityId.
 */
package app.organization

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class OrganizationDetailPageBuilder @Inject constructor(
    pageItemProvider: Provider<OrganizationDetailPageItem>
) : PageItemBuilder<OrganizationDetailPageBuilder, OrganizationDetailPageItem>(pageItemProvider) {

    private var exhibitorId: String? = null

    override fun getValue(): OrganizationDetailPageItem {
        // getValue throws IllegalArgumentException if setExhibitorId was never called.
        require(exhibitorId != null) { "exhibitorId must be set" }
        return super.getValue().also {
            it.entityId = exhibitorId!!
        }
    }

    fun setExhibitorId(exhibitorId: String): OrganizationDetailPageBuilder {
        this.exhibitorId = exhibitorId
        // Returning this lets calls chain, as in setExhibitorId(id).getValue().
        return this
    }
}
