/*
 * Wraps person-interest categories as a data block whose only section is one EntityListSection,
 * using the block's limit (default 3) as that section's span count.
 */
package app.sections4

import app.category.DefaultCategoryListBuilder
import model.InterestCategory
import app.sections.EntityListSection

data class PersonInterestsBlock(private val limit: Int = 3) : SectionBlock.DataBlock<PersonInterestsBlock.PersonInterestsData>() {

    data class PersonInterestsData(
        val sectionTitle: String,
        val items: List<InterestCategory>,
        val interestsListEntityTypeFilter: (DefaultCategoryListBuilder) -> Unit
    ) : BlockData

    override fun doCreateSections(data: PersonInterestsData): List<EntityListSection> {
        return listOf(EntityListSection(spanCount = limit, data = data))
    }
}
