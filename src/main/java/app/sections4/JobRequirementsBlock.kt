/*
 * Turns the requirements data into a list holding exactly one DescriptionSection. doCreateSections
 * copies the five text fields into a DescriptionData and passes on the block's limit, which is 20
 * unless a value is given.
 */
package app.sections4

import app.sections.DescriptionSection

data class JobRequirementsBlock(
    private val limit: Int = 20,
): SectionBlock.DataBlock<JobRequirementsBlock.JobRequirementsData>() {

    override fun doCreateSections(data: JobRequirementsData): List<DescriptionSection> {
        val descriptionSection = DescriptionSection(limit = limit, data = DescriptionBlock.DescriptionData(
            descriptionText = data.descriptionText,
            descriptionTitle = data.descriptionTitle,
            contextName = data.contextName,
            sectionTitle = data.sectionTitle,
            webRepresentationUrl = data.webRepresentationUrl
        ))
        return listOf(descriptionSection)
    }

    /**
     * sectionTitle and contextName have no defaults, so callers must pass them, although null is
     * allowed.
     */
    data class JobRequirementsData(
        val descriptionText: String? = null,
        val descriptionTitle: String? = null,
        val sectionTitle: String?,
        val contextName: String?,
        val webRepresentationUrl: String? = null): BlockData
}
