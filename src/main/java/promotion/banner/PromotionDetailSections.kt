/*
 * Supplies the promotion detail page: createQuery loads the Promotion by its realmId from the host
 * activity's realm, and createCoreDetailSections turns each configured SectionBlock into list
 * sections filled from that entity. The same realm, taken once at construction, serves both the
 * entity lookup and the linked-entity lookup, so with no activity every query fails and linked
 * sections stay empty. Header, tracking, share and tab options are separate overrides derived from
 * the loaded promotion. getShareInfo reuses getTrackingInfo, so shared content carries the page's
 * tracking name and content type.
 */
package promotion.banner

import android.view.View
import app.config.ScreenHost
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import app.detailpage2.DetailPageDelegate
import remotefiles.RemoteFileMapper as DocumentMediaMapper
import app.documents.DocumentMediaBlock
import app.extensions.nullIfBlank
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.multimedia.RemoteFileMapper
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.sections4.DescriptionBlock
import app.sections4.HeaderBlock
import app.sections4.KeyValueBlock
import app.sections4.LinkedEntityBlock
import app.sections4.MultimediaBlock
import app.sections4.OrganizationsBlock
import app.sections4.SectionBlock
import app.sections4.StandsBlock2
import app.sections4.TitledLinkBlock
import adapters.Section
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import detailpage.DetailPageViewModel
import promotion.Promotion
import javax.inject.Inject
import java.util.TimeZone

class PromotionDetailSections @Inject constructor(
    contextProvider: ScreenHost,
    private val settings: OnboardingConfig,
    private val mediaToMultimediaItemMapper: RemoteFileMapper,
    private val mapMediaToDocumentMedia: DocumentMediaMapper
) : DetailPageDelegate<Promotion>() {

    /**
     * Read once when the delegate is built; null when the host has no activity, which makes
     * createQuery fail and linked-entity sections empty.
     */
    private val realm = contextProvider.activity?.realm

    /**
     * Evaluated once at construction from the configured title style.
     */
    override val sections: List<SectionBlock> = settings.titleStyle.sectionBlocks


    /**
     * Runs with the view model as receiver, so entity, entityId, trackingInfo and handleEvent
     * below come from it; returns null for block types the when does not match and an empty list
     * where a matched block has nothing to show.
     */
    override fun DetailPageViewModel<Promotion>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>
    ): List<Section>? {
        return when (sectionBlock) {
            is HeaderBlock -> {
                val data = HeaderBlock.HeaderData(
                    title = entity.getName(),
                    iconUrl = entity.getLogo(),
                    onClickListener = View.OnClickListener {
                        // Tapping the header forwards a favorite event to the view model rather
                        // than handling it here.
                        handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                    }
                )
                sectionBlock.createSections(data)
            }

            is StandsBlock2 -> {
                // The filter lambda narrows the full stand list to stands carrying this
                // promotion's entityId.
                val data = StandsBlock2.StandsData(
                    sectionTitle = AppUtils.getResourceString(ResourceIds.standsTitle),
                    standItems = entity.getStands().map { StandsBlock2.StandItem(it) },
                    contextName = entity.getName(),
                    standListEntityTypeFilter = { it.withPromotionIds(entityId) },
                    trackingParams = TrackingParams(trackingInfo.trackingName)
                )
                sectionBlock.createSections(data)
            }

            is OrganizationsBlock -> {
                // Wraps the single organization in a list; its filter narrows the exhibitor list
                // to that organization's id.
                val listData = OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.getResourceString(ResourceIds.organizationsTitle),
                    organizations = listOf(entity.getOrganization()),
                    contextName = entity.getName(),
                    organizationsListEntityTypeFilter = { it.withExhibitorIds(entity.getOrganization().id) },
                    trackingParams = TrackingParams(trackingInfo.trackingName)
                )
                sectionBlock.createSections(listData)
            }

            is LinkedEntityBlock -> {
                // Both a linked type and id are required; a missing one, a null realm or no
                // matching record gives an empty list rather than null.
                val linkedType = entity.getLinkedType() ?: return emptyList()
                val linkedId = entity.getLinkedId() ?: return emptyList()

                // Check if element is available. If not, return an empty list.
                val linkedElement = realm?.where(linkedType.realmClass)
                    ?.equalTo("realmId", linkedId)?.findFirst() ?: return emptyList()

                if (settings.isShowNews) {
                    // Only Promotion records are checked: a non-Promotion element makes bannerItem
                    // null, and null == false is false, so it is still shown.
                    val bannerItem = (linkedElement as? Promotion)
                    // With the setting enabled, an inactive linked promotion is not shown.
                    if (bannerItem?.isActive() == false) return emptyList()
                }

                val linkedData = LinkedEntityBlock.LinkedEntityData(
                    sectionTitle = AppUtils.getResourceString(linkedType.nameResId),
                    entity = linkedElement
                )
                sectionBlock.createSections(linkedData)
            }

            is DescriptionBlock -> {
                val descriptionData = DescriptionBlock.DescriptionData(
                    descriptionText = entity.getDescription(),
                    descriptionTitle = null,
                    sectionTitle = AppUtils.getResourceString(ResourceIds.descriptionTitle),
                    contextName = entity.getName()
                )
                sectionBlock.createSections(descriptionData)
            }

            is TitledLinkBlock -> createUrlSections(sectionBlock, entity)

            is MultimediaBlock -> {
                val data = MultimediaBlock.MultimediaData(
                    sectionTitle = AppUtils.getResourceString(ResourceIds.multimediaTitle),
                    multimediaItems = mediaToMultimediaItemMapper.toMultimediaItems(entity.getMedia()),
                    contextName = entity.getName(),
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                        trackingExhibitors = listOf(entity.getOrganization())
                    )
                )
                sectionBlock.createSections(data)
            }

            is KeyValueBlock -> {
                // Pairs each label resource with its date; mapNotNull drops null dates, so a
                // promotion with a start but no end date yields one entry. Dates are formatted in
                // UTC.
                val data = KeyValueBlock.KeyValueData(
                    sectionTitle = AppUtils.getResourceString(ResourceIds.datesTitle),
                    entries = listOf(
                        ResourceIds.startDateLabel to entity.getStartDate(),
                        ResourceIds.endDateLabel to entity.getEndDate()
                    ).mapNotNull { (resId, value) ->
                        value?.let {
                            AppUtils.getResourceString(resId) to DateFormatter.formatDate(it, false, false, TimeZone.getTimeZone("UTC"))
                        }
                    }
                )
                sectionBlock.createSections(data)
            }

            is DocumentMediaBlock -> {
                // The same entity.getMedia() list feeds both this section and the multimedia
                // block, each through its own mapper.
                val data = DocumentMediaBlock.DocumentMediaBlockData(
                    sectionTitle = AppUtils.getResourceString(ResourceIds.documentsTitle),
                    documents = mapMediaToDocumentMedia.toItems(entity.getMedia()),
                    trackingParams = TrackingParams(trackingInfo.trackingName)
                )
                sectionBlock.createSections(data)
            }

            else -> null
        }
    }

    /**
     * Only URL-type link blocks are handled: a missing URL gives an empty list, and any other link
     * type gives null like the unmatched blocks above.
     */
    private fun createUrlSections(block: TitledLinkBlock, entity: Promotion): List<Section>? = when (block.type) {
        TitledLinkBlock.LinkType.URL -> if (entity.getUrl() != null) block.createSections(createCopySection(entity)) else emptyList()
        else -> null
    }

    /**
     * Called only after createUrlSections has seen a non-null URL, so orEmpty is just a fallback;
     * the click reads getUrl again at tap time and opens it through the tracked helper.
     */
    private fun createCopySection(entity: Promotion) = TitledLinkBlock.TitledLinkData(
        sectionTitle = AppUtils.getResourceString(ResourceIds.urlSectionTitle),
        iconResId = null,
        linkText = entity.getUrl().orEmpty(),
        onClick = { AppUtils.openUrlTracked(entity.getUrl()) }
    )

    /**
     * Looks the promotion up by its realmId field; a missing record yields a failure naming the
     * id, for example Promotion [id: 42] not found.
     */
    override fun createQuery(entityId: String): Result<UiError.ErrorMessage, Promotion> {
        // The branch returns in both cases, so the final failure is reached only when realm is
        // null.
        realm?.also {
            val type = Promotion::class.java
            val entity = it.where(type).equalTo("realmId", entityId).findFirst()
            return if (entity == null) {
                failure(UiError.ErrorMessage("Promotion [id: $entityId] not found"))
            } else {
                success(entity)
            }
        }
        return failure(UiError.ErrorMessage("Activity context not found"))
    }

    override fun getStickyHeaderConfig(entity: Promotion): DetailPageStickyHeaderConfig {
        return DetailPageStickyHeaderConfig(
            defaultLogoResId = DrawableIds.placeholderLogo,
            defaultBackgroundResId = DrawableIds.placeholderBackground,
            logoUrl = entity.getLogo(),
            backgroundUrl = entity.getBackgroundImage(),
            title = entity.getName(),
            subtitle = entity.getShortDescription()
        )
    }

    /**
     * Every promotion page offers sharing and favoriting; a fresh FavoriteTab is created on each
     * call.
     */
    override fun getOptions(entity: Promotion): Set<DetailTab> =
        setOf(DetailTab.ShareTab, DetailTab.FavoriteTab())

    /**
     * The page name falls back to the generic PROMOTION screen name when nullIfBlank yields null
     * for the promotion name.
     */
    override fun getTrackingInfo(entity: Promotion) = DetailPageTrackingParams(
        trackingName = AnalyticsTracker.ScreenType.PROMOTION_DETAILS.toString(),
        analyticsPageName = entity.getName().nullIfBlank() ?: AnalyticsTracker.ScreenName.PROMOTION.toString(),
        analyticsPageContentType = AnalyticsTracker.ContentType.PROMOTION.toString(),
        analyticsParams = TrackingParams(
            trackingExhibitors = listOfNotNull(entity.getOrganization()),
            trackingItemId = entity.id,
            trackingItemName = entity.getName()
        )
    )

    /**
     * Placeholders are replaced case-sensitively: with a name of Spring Sale, a subject template
     * Join #promotionname becomes Join Spring Sale, while #PromotionName stays untouched.
     */
    override fun getShareInfo(entity: Promotion) = entity.run {
        val appUrl = AppUtils.getResourceString(ResourceIds.appUrl)

        val subject = AppUtils.getResourceString(ResourceIds.promotionShareSubject)
            .replace("#promotionname", entity.getName(), false)

        val message = AppUtils.getResourceString(ResourceIds.promotionShareMessage)
            .replace("#promotionname", entity.getName(), false)
            .replace("#appurl", appUrl, false)

        // Reusing getTrackingInfo keeps the share event's tracking name and content type identical
        // to the page's own tracking.
        val actions = getTrackingInfo(entity)

        ShareInfo(subject, message, actions.trackingName, actions.analyticsPageContentType, entity.getName(), entity.getId(), listOf(entity.getOrganization()))
    }

    override fun getTitle(entity: Promotion) = entity.getName()

}
