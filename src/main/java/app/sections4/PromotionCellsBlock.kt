/*
 * Shows promotions as a list section whose entries and subtitle come from the supplied promotion
 * data. A repository built lazily on the current activity's realms backs a promotion cell with
 * favorites turned on. That cell binds each row, supplies its layout and handles clicks after each
 * click is logged to analytics. The navigator opens the full promotion list filtered by the data's
 * filter, titled with the subtitle and context name, and attaching the section closes the
 * repository.
 */
package app.sections4

import actions.PageItem
import adapters.ViewListSection
import android.view.View
import promotion.Promotion
import promotion.PromotionRepository
import app.res.AppGlobals
import de.elmenex.messeapp.core.list.cellmanager.PromotionCell
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType

class PromotionCellsBlock(
        sectionId: String? = null,
        limit: Int,
        private val data: PromotionBlock.PromotionData,
        private val showShadow: Boolean
) : ViewListSection<Promotion>(sectionId, limit) {

    private val sectionId = data.sectionTitle
    private val entities = data.promotions

    private val persistenceHelper: PromotionRepository by lazy {
        val activity = AppGlobals.getCache().activityTracker.activity
        PromotionRepository.builder()
            .realm(activity?.realm)
            .secondaryRealm(activity?.secondaryRealm)
            .build()
    }

    private val cellManager: PromotionCell by lazy {
        PromotionCell(provider, persistenceHelper).apply {
            favoriteEnabled = true
        }
    }

    override fun getItems(): List<Promotion> = entities

    override fun getNavigator(): PageItem = provider.promotionListPage().also(data.promotionsListEntityTypeFilter)
            .withTitle(getSubtitle(), data.contextName).withShowFavoriteButton(data.useExhibitorInSubtitle).build()

    override fun bindItemView(cellView: View, entity: Promotion) {
        cellManager.bind(cellView, entity)
    }

    override fun onItemClick(view: View, entity: Promotion) {
        // Every click logs under the same "_sectionAllPromotions" suffix; the entry id joins title
        // and id, so "Sale" and 7 give "Sale_7", and tags hold the organization only when it is
        // not null.
        val eventId = data.trackingParams.trackingName + "_sectionAllPromotions"
        val entryDetailsEntryId = entity.title + "_" + entity.id
        val tags = listOfNotNull(entity.getOrganization())
        
        AnalyticsTracker.getInstance().logSelectContent(eventId, entryDetailsEntryId, ContentType.PROMOTION.toString(), tags)
        cellManager.onItemClick(view, entity)
    }

    override fun getLayoutFor(entity: Promotion) = cellManager.layoutId

    override fun getSubtitle() = sectionId

    override val isElevated: Boolean get() = showShadow

    override fun onAttached() = persistenceHelper.close()
}
