/*
 * Wraps a section title and MatchEntity items into a single BadgeListSection, which receives the
 * limit, three by default.
 */
package app.sections4

import app.model3.MatchEntity
import app.sections.BadgeListSection

data class UserProfileListBlock(private val limit: Int = 3) : SectionBlock.DataBlock<UserProfileListBlock.UserProfileListData>() {

    override fun doCreateSections(data: UserProfileListData): List<BadgeListSection> {
        return listOf(BadgeListSection(limit = limit, data = data))
    }

    data class UserProfileListData(
        val sectionTitle: String,
        val items: List<MatchEntity>
    ): BlockData
}
