package app.sections4

import app.categories.CategoryBinding
import de.elmenex.messeapp.core.tracking.TrackingParams
import bradaro.Stand
import bradaro.StandBindingType
import stand.list.StandListPageBuilder

data class StandsBlock(
    private val segmentByCategory: Boolean = false,
    private val limit: Int = 3,
) : BlockBase<StandsBlock.Data>() {

    data class Data(
        val sectionTitle: String,
        val standItems: List<StandItem>,
        val exhibitorId: String? = null,
        val contextName: String?,
        val standListEntityTypeFilter: (StandListPageBuilder) -> Unit = {},
        val trackingParams: TrackingParams = TrackingParams(),
    ) : BlockData

    data class StandItem(val stand: Stand,
                         val standBindingType: StandBindingType? = null,
                         val categoryBindings: List<CategoryBinding> = emptyList())

    override fun doCreateSections(data: Data): List<StandsSection> {
        return if (!segmentByCategory) {
            // Unsegmented: one section without a category holds every item.
            listOf(StandsSection(limit = limit, category = null, data = data))
        } else {
            // one section per category, ordered by the category's sort order
            val standsByCategory = data.standItems
                .map { standItem -> standItem.categoryBindings.groupBy({ it.category }, { standItem }) }
                .flatMap { it.entries }
                .sortedBy { it.key.sortOrder }
                .groupBy { it.key }
                .mapValues { it.value.map { it.value } }

            // Items without category bindings land in no section, and an item bound to several
            // categories lands in each. sortedBy is stable and groupBy keeps first-seen key order,
            // so sections follow sortOrder and items keep input order. All sections share limit
            // and the remaining Data fields.
            standsByCategory.map { (category, standItems) ->
                StandsSection(
                    limit = limit,
                    data = data.copy(standItems = standItems.flatten()),
                    category = category
                )
            }
        }
    }
}
