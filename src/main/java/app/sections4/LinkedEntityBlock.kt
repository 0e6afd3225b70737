/*
 * Wraps one linked entity in a section that lists only that entity, and picks the section class
 * from the entity's runtime type. The result holds at most one section: an unrecognised type is
 * logged and yields an empty list.
 */
package app.sections4

import adapters.Section
import android.util.Log
import app.exhibitor.Exhibitor
import app.model.Event as JobOffer
import events.Event
import eventdate.EventDate
import app.model3.ProfileEntity
import app.news.NewsItem
import app.product.Product
import promotion.Promotion
import app.sections.EventDatesSection
import app.sections.EventsSection
import trademark.Trademark

/**
 * The block takes no constructor settings; every setting of the section it builds is fixed inside
 * doCreateSections.
 */
class LinkedEntityBlock : SectionBlock.DataBlock<LinkedEntityBlock.LinkedEntityData>() {

    /**
     * Branches are tried in order and the first matching type wins. Because entity is a val
     * declared in this module, each branch smart-casts it, so listOf(data.entity) builds a typed
     * one-element list. Every branch uses limit 1 and the block's sectionTitle. JobOffer is an
     * import alias for app.model.Event, a different class from the events.Event matched earlier.
     */
    override fun doCreateSections(data: LinkedEntityData): List<Section> =
        listOfNotNull(
            when (data.entity) {
                is Exhibitor -> OrganizationList(
                    limit = 1,
                    data = OrganizationsBlock.OrganizationsData(
                        sectionTitle = data.sectionTitle,
                        organizations = listOf(data.entity),
                    ), showShadow = false
                )
                is Product -> ProductListBlock(
                    limit = 1,
                    data = ProductsBlock.ProductsData(
                        sectionTitle = data.sectionTitle,
                        products = listOf(data.entity),
                    ), showShadow = false
                )
                is Trademark -> TrademarkListBlock(
                    limit = 1,
                    data = TrademarksBlock.TrademarksData(
                        sectionTitle = data.sectionTitle,
                        trademarks = listOf(data.entity),
                    ), showShadow = false
                )
                is Event -> EventsSection(
                    limit = 1,
                    data = EventsBlock.EventsData(
                        sectionTitle = data.sectionTitle,
                        events = listOf(data.entity),
                    )
                )
                is EventDate -> EventDatesSection(
                    limit = 1,
                    data = EventDatesBlock.EventDatesData(
                        sectionTitle = data.sectionTitle,
                        eventDates = listOf(data.entity),
                    ), showShadow = false
                )
                is ProfileEntity -> ExhibitorCell(
                    limit = 1,
                    data = PersonsBlock.PersonSectionData(
                        sectionTitle = data.sectionTitle,
                        persons = listOf(data.entity),
                    )
                )
                is NewsItem -> NewsListBlock(
                    limit = 1,
                    data = NewsSectionSlider.SectionData(
                        sectionTitle = data.sectionTitle,
                        newsItems = listOf(data.entity),
                    ), visible = false
                )
                is JobOffer -> JobOffersBlock(
                    limit = 1,
                    data = JobOfferBlock.Data(
                        sectionTitle = data.sectionTitle,
                        jobOffers = listOf(data.entity),
                    ), showShadow = false
                )
                is Promotion -> PromotionCellsBlock(
                    limit = 1,
                    data = PromotionBlock.PromotionData(
                        sectionTitle = data.sectionTitle,
                        promotions = listOf(data.entity),
                    ),
                    showShadow = false
                )
                else -> {
                    // The unknown entity is logged under TAG, and the null that follows is dropped
                    // by listOfNotNull, so no section is produced for it.
                    Log.e(
                        TAG,
                        "Unknown entity for object: ${data.entity}"
                    )
                    null
                }
            }
        )

    companion object {
        private const val TAG = "LinkedEntityBlock"
    }

    /**
     * entity is typed Any so that callers can pass any model; only the types matched in
     * doCreateSections produce a section.
     */
    data class LinkedEntityData(
        val sectionTitle: String,
        val entity: Any,
    ) : BlockData
}
