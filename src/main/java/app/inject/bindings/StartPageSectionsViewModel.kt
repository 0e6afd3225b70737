package app.inject.bindings

import adapters.Section
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.ScreenHost
import app.curated.CurationFilter
import app.exhibitor.Exhibitor
import app.news.NewsItem
import app.product.Product
import app.sections4.BannerBlock
import app.sections4.EventDatesBlock
import app.sections4.HighlightCarouselBlock
import app.sections4.LoadableBlock
import app.sections4.NewsSectionSlider
import app.sections4.NewsStoriesBlock
import app.sections4.OrganizationsBlock
import app.sections4.ProductsBlock
import app.sections4.SectionBlock
import app.sections4.VersionNumberBlock
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import eventdate.EventDate
import io.realm.Sort
import java.util.Date
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fendenex.viewmodel.FendeNexViewModel
import ui.state.ViewEvent

/**
 * Sections of one start page tab. StartPageFragment reloads parts of them when it resumes.
 */
class StartPageSectionsViewModel @AssistedInject constructor(
    @Assisted val pageId: String,
    @Assisted sectionBlocks: List<SectionBlock>,
    private val contextProvider: ScreenHost,
) : FendeNexViewModel(sectionBlocks) {

    /**
     * Fills the start page's blocks from the content in Realm: exhibitors and products in their order, the event dates
     * of the block's curation (the coming ones, or all when none is ahead), the newest news first, and the banner
     * place of this page. Without an activity's realm the blocks are left to the base.
     */
    override fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        val realm = contextProvider.activity?.realm ?: return super.buildTrackedSections(sectionBlock)
        return when (sectionBlock) {
            is HighlightCarouselBlock -> sectionBlock.createSections(null)
            is VersionNumberBlock -> sectionBlock.createSections(null)
            is BannerBlock -> sectionBlock.createSections(BannerBlock.BannerData(pageId))
            is OrganizationsBlock -> sectionBlock.createSections(OrganizationsBlock.OrganizationsData(
                AppUtils.resString(R.string.title_organizations), realm.where(Exhibitor::class.java).sort("orderKey").findAll()))
            is ProductsBlock -> sectionBlock.createSections(ProductsBlock.ProductsData(
                AppUtils.resString(R.string.productsTitle), realm.where(Product::class.java).sort("orderKey").findAll()))
            is NewsSectionSlider -> sectionBlock.createSections(NewsSectionSlider.SectionData(
                AppUtils.resString(R.string.newsTitle), realm.where(NewsItem::class.java)
                    .sort(arrayOf("publicationDate", "orderKey"), arrayOf(Sort.DESCENDING, Sort.ASCENDING)).findAll()))
            is EventDatesBlock -> {
                val query = realm.where(EventDate::class.java)
                if (sectionBlock.curatedMode != CurationFilter.ALL) {
                    query.equalTo("isCurated", sectionBlock.curatedMode == CurationFilter.CURATED)
                }
                val dates = query.sort("date").findAll()
                val now = Date()
                val coming = dates.filter { it.startDateTime?.before(now) == false }
                sectionBlock.createSections(EventDatesBlock.EventDatesData(
                    AppUtils.resString(R.string.title_event_dates), if (coming.isEmpty()) dates else coming,
                    eventDatesListEntityTypeFilter = { it.setCurationFilter(sectionBlock.curatedMode) }))
            }
            else -> super.buildTrackedSections(sectionBlock)
        }
    }

    /**
     * Loads the sections again when none is shown yet, e.g. after the first load failed.
     */
    fun retry() {
        if (visibleSections.isEmpty()) {
            handleEvent(ViewEvent.Init)
        }
    }

    /**
     * Rebuilds the news blocks, whose items change with each data update.
     */
    fun refreshSections() {
        handleEvent(ViewEvent.RecreateBlockSections(listOf(NewsStoriesBlock::class)))
    }

    /**
     * Rebuilds the schedule blocks, since bookings may have changed while the page was hidden.
     */
    fun invalidateScheduleItems() {
        handleEvent(ViewEvent.RecreateBlockSections(listOf(LoadableBlock::class)))
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(pageId: String, sectionBlocks: List<SectionBlock>): StartPageSectionsViewModel
    }

    companion object {
        /**
         * modelClass is ignored; the factory always builds a StartPageSectionsViewModel for the page.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            pageId: String,
            sectionBlocks: List<SectionBlock>,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(pageId, sectionBlocks) as T
        }
    }
}
