/*
 * Turns one Exhibitor into the content of its detail page. createQuery loads the exhibitor from
 * the primary realm by realmId, and createCoreDetailSections maps a single section block to its
 * list sections. It dispatches on the block's type and fills that block's data from the exhibitor,
 * its linked records and resource strings. Both realms are taken from the screen host's activity
 * once, at construction, and are shared by every method. The header, options, tracking, share and
 * contact methods each build a new value from the exhibitor passed in, and address gives the info
 * row and the contact's postal field the same text.
 */
package app.organization

import adapters.Section
import app.category2.CategoryQuery
import app.config.ScreenHost
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import app.detailpage2.DetailPageDelegate
import app.documents.DocumentMediaBlock
import app.documents.DocumentMediaBlock.DocumentMediaBlockData
import app.entitytype.EntityType
import app.exhibitor.Exhibitor
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import app.model.Event as JobOffer
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.models.ContactInfo
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.multimedia.RemoteFileMapper
import app.news.NewsItem
import app.pagelist.ListPage
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.sections4.BadgesBlock
import app.sections4.CategoriesBlock
import app.sections4.DescriptionBlock
import app.sections4.EntityInfoBlock
import app.sections4.EventDatesBlock
import app.sections4.HeaderBlock
import app.sections4.JobOfferBlock
import app.sections4.LinksBlock
import app.sections4.MultimediaBlock
import app.sections4.NewsSectionSlider
import app.sections4.NotesBlock
import app.sections4.PersonsBlock
import app.sections4.ProductsBlock
import app.sections4.PromotionBlock
import app.sections4.SectionBlock.DataBlock
import app.sections4.SectionBlock
import app.sections4.StandsBlock2
import app.sections4.TrademarksBlock
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import detailpage.DetailPageViewModel
import eventdate.EventDate
import io.realm.Realm
import javax.inject.Inject
import promotion.Promotion
import remotefiles.RemoteFileMapper as MapMediaToDocumentMedia
import util.CategoryUtils

/**
 * Supplies the organization (exhibitor) detail page: its section blocks (the organization layout of
 * the settings), how each is filled from the exhibitor, and how the exhibitor is loaded, tracked,
 * shared and added as a contact. Job offers, news, promotions and event dates point at their
 * exhibitor, so they are queried by the exhibitor's id.
 */
class OrganizationDetailSections @Inject constructor(
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    private val categoryBindingToBadgeMapper: CategoryQuery,
    private val mediaToMultimediaItemMapper: RemoteFileMapper,
    private val mapMediaToDocumentMedia: MapMediaToDocumentMedia,
) : DetailPageDelegate<Exhibitor>() {

    /**
     * Read once when the object is built. If the activity is null at that moment, realm stays null
     * for this instance: createQuery then always returns a failure, linked returns empty lists and
     * the categories block gets an empty tree.
     */
    private val realm: Realm? = contextProvider.activity?.realm
    /**
     * Used only to look up the exhibitor's notes through CategoryUtils.findEntityRecord, and
     * passed to it as is, even when null.
     */
    private val secondaryRealm: Realm? = contextProvider.activity?.secondaryRealm

    /**
     * The list reference is read once at construction, so a different list assigned to the
     * settings later is not picked up by this instance.
     */
    override val sections: List<SectionBlock> = settings.primaryTextStyle.sectionBlocks

    /**
     * Builds a new TrackingParams on each call, carrying only the ORGANIZATION_DETAILS screen type
     * name. The stands, info, multimedia, documents, links and categories blocks use it.
     */
    private fun tracking() = TrackingParams(trackingName = AnalyticsTracker.ScreenType.ORGANIZATION_DETAILS.toString())

    /**
     * Finds every object of the given type whose field equals id in the primary realm. For
     * example, linked(NewsItem::class.java, "exhibitor.realmId", "42") yields the news whose
     * exhibitor has realmId "42". A null realm makes the safe-call chain null, and orEmpty turns
     * that into an empty list.
     */
    private fun <T : io.realm.RealmModel> linked(type: Class<T>, field: String, id: String): List<T> =
        realm?.where(type)?.equalTo(field, id)?.findAll().orEmpty()

    /**
     * The receiver is the detail view model, so entity, entityId and handleEvent come from it. The
     * notes callback forwards each change as DetailPageEvent.OnNotesChanged. Every list filter
     * lambda here captures entityId. Section titles are resolved through AppUtils.resString on
     * each call.
     */
    override fun DetailPageViewModel<Exhibitor>.createCoreDetailSections(sectionBlock: DataBlock<*>): List<Section>? {
        // Read once and reused as the header title and as the contextName of most blocks.
        val name = entity.name
        // Most blocks read the exhibitor itself. News, job offers, event dates and promotions are
        // queried through linked on exhibitor.realmId, and notes come from the secondary realm.
        // Products take entity.news, keep only active items and sort them by orderKey. Trademarks
        // take entity.videos. Categories keep active bindings whose category is not hidden and is
        // a child of the block's parentCategoryId, sorted by lowercased orderKey. Any other block
        // type yields an empty list rather than null.
        return when (sectionBlock) {
            is HeaderBlock -> sectionBlock.createSections(
                HeaderBlock.HeaderData(title = name, subtitle = entity.summary, iconUrl = entity.logoUrl)
            )
            is BadgesBlock -> sectionBlock.createSections(
                BadgesBlock.BadgesData(categoryBindingToBadgeMapper.queryCategories(entity.categoryBindings, EntityType.EXHIBITOR), entityId)
            )
            is StandsBlock2 -> sectionBlock.createSections(
                StandsBlock2.StandsData(
                    sectionTitle = AppUtils.resString(ResourceIds.standsTitle),
                    standItems = entity.standBindings.mapNotNull { it.stand }.map { StandsBlock2.StandItem(stand = it) },
                    exhibitorId = entityId,
                    contextName = name,
                    trackingParams = tracking()
                )
            )
            is EntityInfoBlock -> {
                // The rows always come in the order address, phone, email, website. Each row
                // appears only when its value survives nullIfBlank, and listOfNotNull drops the
                // rest. An exhibitor with only a phone and an email gives two rows.
                val rows = listOfNotNull(
                    address(entity)?.let { EntityInfoBlock.EntityInfoRow(AppUtils.resString(ResourceIds.address_clipboard_label), it) },
                    entity.phone?.nullIfBlank()?.let { EntityInfoBlock.EntityInfoRow(AppUtils.resString(ResourceIds.phoneLabel), it) },
                    entity.email?.nullIfBlank()?.let { EntityInfoBlock.EntityInfoRow(AppUtils.resString(ResourceIds.emailLabel), it) },
                    entity.webUrl?.nullIfBlank()?.let { EntityInfoBlock.EntityInfoRow(AppUtils.resString(ResourceIds.websiteLabel), it) },
                )
                // The block is built even when rows is empty.
                sectionBlock.createSections(EntityInfoBlock.EntityInfoData(entityId, rows, trackingParams = tracking()))
            }
            is PersonsBlock -> sectionBlock.createSections(
                PersonsBlock.PersonsData(
                    personBindings = entity.personBindings.orEmpty(),
                    contextName = name,
                    personsListEntityTypeFilter = { withExhibitorIds(entityId) }
                )
            )
            is DescriptionBlock -> sectionBlock.createSections(
                DescriptionBlock.DescriptionData(
                    descriptionText = entity.description,
                    sectionTitle = AppUtils.resString(ResourceIds.descriptionTitle),
                    contextName = name
                )
            )
            is MultimediaBlock -> sectionBlock.createSections(
                MultimediaBlock.MultimediaData(
                    sectionTitle = AppUtils.resString(ResourceIds.multimediaTitle),
                    multimediaItems = mediaToMultimediaItemMapper.toMultimediaItems(entity.documents.orEmpty()),
                    contextName = name,
                    trackingParams = tracking()
                )
            )
            is DocumentMediaBlock -> sectionBlock.createSections(
                DocumentMediaBlockData(
                    sectionTitle = AppUtils.resString(ResourceIds.documentsTitle),
                    documents = mapMediaToDocumentMedia.toItems(entity.documents.orEmpty()),
                    trackingParams = tracking()
                )
            )
            is NewsSectionSlider -> sectionBlock.createSections(
                NewsSectionSlider.SectionData(
                    sectionTitle = AppUtils.resString(ResourceIds.newsTitle),
                    newsItems = linked(NewsItem::class.java, "exhibitor.realmId", entityId),
                    contextName = name,
                    newsItemListEntityTypeFilter = { withOrganizationIds(entityId) }
                )
            )
            is JobOfferBlock -> sectionBlock.createSections(
                JobOfferBlock.Data(
                    sectionTitle = AppUtils.resString(ResourceIds.job_offers_title),
                    jobOffers = linked(JobOffer::class.java, "exhibitor.realmId", entityId),
                    contextName = name,
                    jobOfferListEntityTypeFilter = { it.organizationIds(entityId) }
                )
            )
            is LinksBlock -> sectionBlock.createSections(
                LinksBlock.LinksData(
                    sectionTitle = AppUtils.resString(ResourceIds.linksTitle),
                    links = entity.flyers.orEmpty(),
                    contextName = name,
                    entityType = ListPage.EntityType.EXHIBITOR,
                    relatedEntityId = entityId,
                    trackingParams = tracking()
                )
            )
            is ProductsBlock -> sectionBlock.createSections(
                ProductsBlock.ProductsData(
                    sectionTitle = AppUtils.resString(ResourceIds.productsTitle),
                    products = entity.news.orEmpty().filter { it.isActive() }.sortedBy { it.orderKey },
                    contextName = name,
                    productsListEntityTypeFilter = { it.setExhibitorIds(entityId) }
                )
            )
            is TrademarksBlock -> sectionBlock.createSections(
                TrademarksBlock.TrademarksData(
                    sectionTitle = AppUtils.resString(ResourceIds.trademarksTitle),
                    trademarks = entity.videos.orEmpty(),
                    contextName = name,
                    trademarksListEntityTypeFilter = { it.organizations(entityId) }
                )
            )
            is EventDatesBlock -> sectionBlock.createSections(
                EventDatesBlock.EventDatesData(
                    sectionTitle = AppUtils.resString(ResourceIds.eventDatesSectionTitle),
                    eventDates = linked(EventDate::class.java, "exhibitor.realmId", entityId),
                    contextName = name
                )
            )
            is PromotionBlock -> sectionBlock.createSections(
                PromotionBlock.PromotionData(
                    sectionTitle = AppUtils.resString(ResourceIds.promotionsTitle),
                    promotions = linked(Promotion::class.java, "exhibitor.realmId", entityId),
                    contextName = name,
                    promotionsListEntityTypeFilter = { it.withOrganizations(entityId) }
                )
            )
            is CategoriesBlock -> sectionBlock.createSections(
                CategoriesBlock.CategoriesData(
                    relatedEntityId = entityId,
                    rootCategories = realm?.loadCategoryTree(EntityType.EXHIBITOR) ?: emptyList(),
                    categoryType = EntityType.EXHIBITOR,
                    categories = entity.categoryBindings.orEmpty()
                        .filter { it.isActive }
                        .map { it.category }
                        .filter { !it.isHidden && it.isChildOf(sectionBlock.parentCategoryId) }
                        .sortedBy { it.orderKey.lowercase() },
                    contextName = name,
                    trackingParams = tracking()
                )
            )
            is NotesBlock -> sectionBlock.createSections(
                NotesBlock.NotesBlockData(
                    entityId = entityId,
                    notes = CategoryUtils.findEntityRecord(secondaryRealm, entity, true)?.notes,
                    onNotesChanged = { handleEvent(DetailPageEvent.OnNotesChanged(it)) }
                )
            )
            else -> emptyList()
        }
    }

    /**
     * Joins street, then postCode and city separated by a space, then country, with ", " between
     * parts. For example, street "Main St 1", postCode "10115", city "Berlin" and country
     * "Germany" give "Main St 1, 10115 Berlin, Germany". Without the postCode, the result is "Main
     * St 1, Berlin, Germany".
     */
    private fun address(entity: Exhibitor): String? =
        listOfNotNull(entity.street?.nullIfBlank(), listOfNotNull(entity.postCode?.nullIfBlank(), entity.city?.nullIfBlank()).joinToString(" ")?.nullIfBlank(), entity.country?.nullIfBlank())
            .joinToString(", ")?.nullIfBlank()

    /**
     * A null realm and a missing exhibitor both end in the same failure. For id "42" the message
     * reads "Exhibitor [id: 42] not found".
     */
    override fun createQuery(entityId: String): Result<UiError.ErrorMessage, Exhibitor> {
        // findFirst returns the first object whose realmId matches, so only one exhibitor is ever
        // loaded for an id.
        val exhibitor = realm?.where(Exhibitor::class.java)?.equalTo("realmId", entityId)?.findFirst()
            ?: return failure(UiError.ErrorMessage("Exhibitor [id: $entityId] not found"))
        return success(exhibitor)
    }

    /**
     * The subtitle joins the non-blank hall name and stand number with ", ". Hall "Hall 3" and
     * stand "B12" give "Hall 3, B12". When only one of them is present, the subtitle is that value
     * alone.
     */
    override fun getStickyHeaderConfig(entity: Exhibitor) = DetailPageStickyHeaderConfig(
        defaultBackgroundResId = DrawableIds.detailHeaderBackground,
        defaultLogoResId = DrawableIds.productPlaceholder,
        logoUrl = entity.logoUrl,
        backgroundUrl = entity.imageUrl,
        title = entity.name,
        subtitle = listOfNotNull(entity.hallName?.nullIfBlank(), entity.standNumber?.nullIfBlank()).joinToString(", ")?.nullIfBlank()
    )

    /**
     * The entity is not consulted, so every exhibitor gets the same share, favorite, notes and
     * contact tabs. A new FavoriteTab is created on each call.
     */
    override fun getOptions(entity: Exhibitor): Set<DetailTab> =
        setOf(DetailTab.ShareTab, DetailTab.FavoriteTab(), DetailTab.NotesTab, DetailTab.ContactTab)

    /**
     * When the exhibitor's name is null or blank, the page name falls back to the ORGANIZATION
     * screen name. The params carry the exhibitor itself in a one-item list, together with its id
     * and name.
     */
    override fun getTrackingInfo(entity: Exhibitor) = DetailPageTrackingParams(
        trackingName = AnalyticsTracker.ScreenType.ORGANIZATION_DETAILS.toString(),
        analyticsPageName = entity.name?.nullIfBlank() ?: AnalyticsTracker.ScreenName.ORGANIZATION.toString(),
        analyticsPageContentType = AnalyticsTracker.ContentType.ORGANIZATION.toString(),
        analyticsParams = TrackingParams(trackingExhibitors = listOf(entity), trackingItemId = entity.realmId, trackingItemName = entity.name)
    )

    /**
     * The share text is the name, then the website on the next line. A null name or a blank
     * website is left out, so an exhibitor with no website shares just its name.
     */
    override fun getShareInfo(entity: Exhibitor) = ShareInfo(
        subject = entity.name,
        text = listOfNotNull(entity.name, entity.webUrl?.nullIfBlank()).joinToString("\n"),
        trackingPageType = AnalyticsTracker.ScreenType.ORGANIZATION_DETAILS.toString(),
        trackingContentType = AnalyticsTracker.ContentType.ORGANIZATION.toString(),
        trackingItemName = entity.name,
        trackingItemId = entity.realmId,
        trackingExhibitors = listOf(entity)
    )

    /**
     * The contact name is contactName when it is non-blank, and otherwise the exhibitor name. The
     * company is always the exhibitor name. Email, phone and website are passed unfiltered, while
     * postal reuses address, so it matches the info row.
     */
    override fun getContactInfo(entity: Exhibitor) = ContactInfo(
        name = entity.contactName?.nullIfBlank() ?: entity.name,
        company = entity.name,
        email = entity.email,
        phone = entity.phone,
        postal = address(entity),
        website = entity.webUrl,
        photoUrl = entity.logoUrl
    )

    /**
     * The same value as the sticky header title, and it may be null.
     */
    override fun getTitle(entity: Exhibitor): String? = entity.name
}
