/*
 * Wraps organization data in one OrganizationList section, passing through the configured limit,
 * three by default, and the shadow flag.
 */
package app.sections4

import adapters.Section

data class AdditionalOrganizationsBlock(val sectionTitle: String? = null, val limit: Int = 3, val showShadow: Boolean = false) :
    SectionBlock.DataBlock<OrganizationsBlock.OrganizationsData>() {

    override fun doCreateSections(data: OrganizationsBlock.OrganizationsData): List<Section> {
        return listOf(OrganizationList(limit = limit, data = data, showShadow = showShadow))
    }
}
