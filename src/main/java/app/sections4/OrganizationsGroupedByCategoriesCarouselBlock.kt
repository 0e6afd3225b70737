/*
 * Turns grouped exhibitor data into exactly one OrganizationGroupCategoriesSection. A supplied
 * provider can replace the organizations list, while sectionTitle always comes from the incoming
 * data.
 */
package app.sections4

import model.InterestCategory
import app.exhibitor.Exhibitor
import adapters.Section

data class OrganizationsGroupedByCategoriesCarouselBlock(
    private val customDataProvider: (() -> List<Pair<InterestCategory, List<Exhibitor>>>)? = null,
    val categoryIds: List<String>? = null,
    private val limit: Int = 20,
) : SectionBlock.DataBlock<OrganizationsGroupedByCategoriesCarouselBlock.GroupedOrganizationsData>() {

    override fun doCreateSections(data: GroupedOrganizationsData): List<Section> {
        // The provider runs on every call, and copy keeps sectionTitle but swaps in its list. With
        // no provider, the incoming data is used as it is.
        val displayData = customDataProvider?.let { data.copy(organizations = it()) } ?: data

        return listOf(OrganizationGroupCategoriesSection(data = displayData))
    }

    /**
     * Organizations stay grouped as category-to-exhibitors pairs, in list order.
     */
    data class GroupedOrganizationsData(
        val sectionTitle: String,
        val organizations: List<Pair<InterestCategory, List<Exhibitor>>>,
    ) : BlockData
}
