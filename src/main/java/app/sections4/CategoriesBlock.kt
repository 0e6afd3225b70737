/*
 * Turns a block of interest-category data into list sections. The list style picks between a
 * single chip-flow section and entity-list sections, and the top-bar flag decides whether the list
 * style is split per root category. Settings left null on the block fall back to the cached app
 * config when doCreateSections runs, so the same block can render differently once that config
 * changes.
 */
package app.sections4

import adapters.Section
import app.entitytype.EntityType
import model.InterestCategory
import app.res.AppGlobals
import app.res.OnboardingConfig
import app.sections.EntitySection
import app.sections.FlowItem
import de.elmenex.messeapp.core.tracking.TrackingParams

data class CategoriesBlock(
    private val title: String? = null,
    private val displayMode: OnboardingConfig.ListStyle? = null,
    private val limit: Int? = null,
    val parentCategoryId: String? = null,
) : SectionBlock.DataBlock<CategoriesBlock.CategoriesData>() {
    override fun doCreateSections(data: CategoriesData): List<Section> {
        // A null display mode defers to the global list style, and the when below is used as a
        // value, so it must cover every style.
        val displayMode = this.displayMode ?: AppGlobals.cache.config.listStyle
        // An explicit limit is kept even if zero; otherwise chips show up to 20 and a list up to
        // 3, so a null limit in LIST mode gives 3.
        val limit = this.limit ?: when (displayMode) {
            OnboardingConfig.ListStyle.CHIPS -> 20
            OnboardingConfig.ListStyle.LIST -> 3
        }

        return when (displayMode) {
            OnboardingConfig.ListStyle.CHIPS -> listOf(FlowItem(
                title = title,
                maxVisible = limit,
                data = data,
            ))

            OnboardingConfig.ListStyle.LIST -> {
                // With the top bar shown, each root category gets its own section holding a copy
                // of the data narrowed to that root, so three roots yield three sections sharing
                // title and limit, and an empty root list yields no sections.
                if (AppGlobals.cache.config.isShowTopBar) {
                    // one section per root category
                    data.rootCategories.map { rootCategory ->
                        EntitySection(
                            title = title,
                            limit = limit,
                            data = data.copy(rootCategories = listOf(rootCategory))
                        )
                    }
                } else {
                    listOf(EntitySection(
                        title = title,
                        limit = limit,
                        data = data
                    ))
                }
            }
        }
    }

    data class CategoriesData(
        val relatedEntityId: String,
        val rootCategories: List<InterestCategory>,
        val categoryType: EntityType,
        val categories: List<InterestCategory>,
        val contextName: String?,
        val trackingParams: TrackingParams,
    ) : BlockData
}
