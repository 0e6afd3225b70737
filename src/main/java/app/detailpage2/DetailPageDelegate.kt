package app.detailpage2

import app.model2.Result
import app.model2.UiError
import app.models.CalendarEventInfo
import app.models.ContactInfo
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import app.detailpage.DetailTab
import detailpage.DetailPageViewModel
import repository.Entity
import adapters.Section

/**
 * What a detail page needs to know about one entity type: how to load an entity by id, its
 * section blocks, title, sticky header, options and tracking, and the data for sharing and for
 * calendar and contact entries. The detail page view model finds the delegate for its entity
 * class in the DetailPageDelegateRegistry.
 */
abstract class DetailPageDelegate<E : Any> {

    /**
     * The section blocks of the page, in display order.
     */
    abstract val sections: List<SectionBlock>

    abstract fun createQuery(entityId: String): Result<UiError, E>

    abstract fun getTitle(entity: E): String?

    abstract fun getTrackingInfo(entity: E): DetailPageTrackingParams

    /**
     * The items of a dynamic section block, built in the scope of the page's view model.
     */
    abstract fun DetailPageViewModel<E>.createCoreDetailSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>?

    fun loadSectionItems(viewModel: DetailPageViewModel<E>, sectionBlock: SectionBlock.DataBlock<*>): List<Section>? =
        viewModel.createCoreDetailSections(sectionBlock)

    open fun getStickyHeaderConfig(entity: E): DetailPageStickyHeaderConfig? = null

    open fun getOptions(entity: E): Set<DetailTab> = emptySet()

    open fun getShareInfo(entity: E): ShareInfo? = null

    open fun getCalendarEventInfo(entity: E): CalendarEventInfo? = null

    open fun getContactInfo(entity: E): ContactInfo? = null

    /**
     * The id under which the user's own record of this entity (favourite, notes) is kept.
     */
    open fun getUserContentId(entity: E): String? = (entity as? Entity)?.id

    open fun onNotesChanged(entity: E, time: Long, notes: String?) {}
}
