/*
 * Renders stands as list sections, either as one combined section or as one section per interest
 * category. StandsBlock2.doCreateSections decides the split and hands each StandsSection a
 * StandsData whose standItems it lists. The optional category becomes the section title and
 * narrows the see-all navigation. Each cell shows the stand name and a binding-type label, plus
 * category badges only in the combined section. Tapping a cell logs an analytics event, then opens
 * either the hall view or the stand page, depending on the cached config.
 */
package app.sections4

import actions.PageItem
import adapters.ViewListSection
import android.view.View
import android.widget.TextView
import app.extensions.setTextOrHide
import app.res.AppGlobals
import de.elmenex.di.R
import app.sections4.StandsBlock2.StandItem
import app.sections4.StandsBlock2.StandsData
import category.Badge
import category.CategoryBinding
import model.InterestCategory
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.view.BadgesLayout
import bradaro.StandBindingType
import de.elmenex.messeapp.core.tracking.TrackingParams
import bradaro.Stand
import stand.list.StandListPageBuilder

class StandsSection(
    sectionId: String? = null,
    limit: Int,
    private val source: InterestCategory?,
    private val data: StandsData
) : ViewListSection<StandItem>(
    id = sectionId,
    visibleCount = limit
) {
    private val entities = data.standItems
    /**
     * A category title overrides the data title, so segmented sections are named after their
     * category.
     */
    private val title = source?.title ?: data.sectionTitle

    override fun createHolder(view: View): ListHolder {
        return ListHolder(view)
    }

    override fun getItems(): List<StandItem> {
        return entities
    }

    /**
     * See-all target: with an exhibitorId, the exhibitor list in stands mode restricted to that
     * exhibitor. Otherwise, the stand binding list, narrowed by the data's filter lambda and by
     * the category, if there is one.
     */
    override fun getNavigator(): PageItem {
        return if (data.exhibitorId != null) {
            provider.exhibitorList()
                .withStandsMode(true)
                .withExhibitorIds(data.exhibitorId)
                .withSortedCategoryIds(source?.categoryId)
                .withTitle(title, data.contextName)
                .build()!!
        } else {
            provider.standBindingList()
                .run {
                    // The caller's filter mutates the builder in place before category and title
                    // are set, and run hands the same builder on to the chain.
                    data.standListEntityTypeFilter.invoke(this)
                    this
                }.withCategoryIds(source?.categoryId)
                .withTitle(title, data.contextName)
                .build()!!
        }
    }

    override fun getSubtitle(): String {
        return title
    }

    override fun bindItemView(cellView: View, entity: StandItem) {
        val titleView = cellView.findViewById<TextView>(R.id.stand_title)
        val standTypeView = cellView.findViewById<TextView>(R.id.stand_binding_type)
        titleView.text = entity.stand.name
        // Any other or null binding type yields null, which hides the label instead of leaving
        // earlier text in it.
        setTextOrHide(standTypeView, when (entity.standBindingType) {
            StandBindingType.MAIN -> AppUtils.getResourceString(R.string.stand_binding_main)
            StandBindingType.SECONDARY -> AppUtils.getResourceString(R.string.stand_binding_secondary)
            StandBindingType.SPECIAL -> AppUtils.getResourceString(R.string.stand_binding_special)
            else -> null // hides standTypeView
        })
        // Badges are drawn only in the unsegmented section; when source is set, the badge row is
        // not touched.
        if (source == null) {
            bindBadges(cellView, entity)
        }
    }

    private fun bindBadges(itemView: View, entity: StandItem) {
        val badgeLayout = itemView.findViewById<BadgesLayout>(R.id.stand_badges)

        // Clearing first stops badges from an earlier bind of the same cell view from piling up.
        badgeLayout.removeAllViews()

        val primaryBadges = mutableListOf<Badge>()
        val secondaryBadges = mutableListOf<Badge>()

        // Bindings are ordered by category orderKey so badges follow category order; categories
        // without a badge or with another badge type add nothing.
        entity.categoryBindings
            .sortedWith(StandRankComparator())
            .forEach {
                it.category.badge?.let { badge ->
                    when (badge.type) {
                        Badge.Type.PRIMARY -> primaryBadges.add(badge)
                        Badge.Type.SECONDARY -> secondaryBadges.add(badge)
                        else -> {}
                    }
                }
            }

        // Primary badges come first: those with an icon show the icon URL, the others a colored
        // text label. Secondary badges always follow as colored labels.
        for (badge in primaryBadges) {
            if (badge.icon == null) {
                badgeLayout.addColoredBadge(badge.label, badge.textColor, badge.backgroundColor, badge.borderColor)
            } else {
                badgeLayout.addTextBadge(badge.icon!!.url, badge.backgroundColor, badge.borderColor)
            }
        }

        for (badge in secondaryBadges) {
            badgeLayout.addColoredBadge(badge.label, badge.textColor, badge.backgroundColor, badge.borderColor)
        }
    }

    override fun onItemClick(view: View, entity: StandItem) {
        // Each stand binding contributes its exhibitor, so a stand shared by two exhibitors
        // reports both.
        val eventIds = entity.stand.standBindings.map {
            it.exhibitor
        }
        // For example, trackingName "home" and a stand of type "booth" with id 7 log the name
        // "home_sectionStandList" and the id "booth_7".
        AnalyticsTracker.getInstance().logSelectContent(
            "${data.trackingParams.trackingName}_sectionStandList",
            "${entity.stand.typeName}_${entity.stand.id}",
            AnalyticsTracker.ContentType.STAND.toString(),
            eventIds
        )
        // With showScanner on, the tap opens the hall detail with the stand marked instead of the
        // stand page; whichever builder is chosen, its result is displayed.
        if (AppGlobals.cache().config.showScanner) {
            provider.hallDetailBuilder()
                .setMarkedStandId(entity.stand.realmId)
                .build()
        } else {
            provider.standPage()
                .standId(entity.stand.realmId)
                .withTitle(entity.stand.name)
                .build()
        }.display()
    }

    override fun getLayoutFor(entity: StandItem): Int {
        return R.layout.stand_list_item
    }

    class StandRankComparator : Comparator<CategoryBinding> {
        override fun compare(a: CategoryBinding, b: CategoryBinding): Int {
            // compareValues treats a null orderKey as smaller than any other, so such categories
            // sort first.
            return compareValues(a.category.orderKey, b.category.orderKey)
        }
    }
}

data class StandsBlock2(
    private val segmentByCategory: Boolean = false,
    private val limit: Int = 3,
) : SectionBlock.DataBlock<StandsBlock2.StandsData>() {

    /**
     * standItems holds the full list for the combined section or one category's slice in segmented
     * mode; a non-null exhibitorId switches the see-all target to the exhibitor list.
     */
    data class StandsData(
        val sectionTitle: String,
        val standItems: List<StandItem>,
        val exhibitorId: String? = null,
        val contextName: String?,
        val standListEntityTypeFilter: (StandListPageBuilder) -> Unit = {},
        val trackingParams: TrackingParams = TrackingParams(),
    ) : BlockData

    /**
     * categoryBindings drive both the badges and the per-category split; with an empty list the
     * item shows no badges and appears in no segmented section.
     */
    data class StandItem(val stand: Stand,
                         val standBindingType: StandBindingType? = null,
                         val categoryBindings: List<CategoryBinding> = emptyList())

    override fun doCreateSections(data: StandsData): List<StandsSection> {
        /**
         * Unsegmented mode passes the data unchanged and no category, so the data title and the
         * badges are used.
         */
        return if (!segmentByCategory) {
            listOf(StandsSection(limit = limit, source = null, data = data))
        } else {
            // one section per category, ordered by the category's sort order
            val standsByCategory = data.standItems
                .map { standItem -> standItem.categoryBindings.groupBy({ it.category }, { standItem }) }
                .flatMap { it.entries }
                .sortedBy { it.key.orderKey }
                .groupBy { it.key }
                .mapValues { it.value.map { it.value } }

            // Each item is listed once per category binding. The entries are sorted by orderKey,
            // and groupBy keeps that first-seen order. Example: stand A is bound to X (orderKey 2)
            // and Y (orderKey 1), and stand B is bound to X. This yields section Y with [A], then
            // section X with [A, B]. An item bound twice to one category appears twice in it.
            standsByCategory.map { (category, standItems) ->
                StandsSection(
                    limit = limit,
                    data = data.copy(standItems = standItems.flatten()),
                    source = category
                )
            }
        }
    }
}
