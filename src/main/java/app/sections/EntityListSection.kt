/*
 * Lists a person's interest categories as title-only cells in a grid of spanCount columns, reading
 * its items and section title from the data block. Its navigator builds a category-list page for
 * MATCH categories that the data block narrows with its own entity-type filter.
 */
package app.sections

import actions.PageItem
import android.view.View
import android.widget.TextView
import adapters.ViewListSection
import app.entitytype.EntityType
import model.InterestCategory
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.PersonInterestsBlock

class EntityListSection(

    subtitle: String? = null,
    spanCount: Int,
    private val data: PersonInterestsBlock.PersonInterestsData

) : ViewListSection<InterestCategory>(subtitle, spanCount) {

    private val sectionTitle = data.sectionTitle
    private val entities = data.items

    override fun getItems() = entities
    override fun getSubtitle() = sectionTitle

    /**
     * The page lists the MATCH categories, filtered by the data's entity-type filter and titled
     * with the section title.
     */
    override fun getNavigator(): PageItem {
        val pageItemBuilder = provider.categoryList().categoryType(EntityType.MATCH)
        // The builder is handed to the data to apply its filter, and the return value is ignored.
        // The filter only has an effect through changes to this builder, made before the title is
        // set.
        data.interestsListEntityTypeFilter(pageItemBuilder)

        return pageItemBuilder.withTitle(data.sectionTitle).build()
    }

    override fun bindItemView(cellView: View, entity: InterestCategory) {
        val titleView = cellView.findViewById<TextView>(ResourceIds2.cellTitle)
        val subtitleView = cellView.findViewById<TextView>(ResourceIds2.cellSubtitle)

        titleView.text = entity.name
        // GONE removes the subtitle row from the shared two-line cell layout, so only the name
        // takes space.
        subtitleView.visibility = View.GONE
    }

    override fun onItemClick(view: View, entity: InterestCategory) {
    }

    override fun getLayoutFor(entity: InterestCategory) = ResourceIdsPrimary.cellTitleSubtitle
}
