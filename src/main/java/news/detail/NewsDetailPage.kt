/*
 * Supplies the content of a news item's detail page to the DetailPageDelegate base. createQuery
 * loads the NewsItem from the activity's realm by id. createCoreDetailSections then turns each
 * configured SectionBlock into list sections for that entity. The other overrides derive the
 * sticky header, option tabs, tracking parameters, share text and title from the same NewsItem.
 * Both realms are read once, at construction, from the screen host's activity: the item and the
 * category tree come from the first, and the notes come from the second.
 */
package news.detail

import android.view.View
import app.entitytype.EntityType
import model.InterestCategory
import app.config.ScreenHost
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import detailpage.DetailPageViewModel
import app.detailpage2.DetailPageDelegate
import app.category2.CategoryQuery
import app.documents.DocumentMediaBlock
import app.extensions.isNotNullOrBlank
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import app.sections.ImageItem.ImageShape
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.news.NewsItem
import app.news.NewsSource.Type as NewsSourceType
import app.multimedia.RemoteFileMapper as MultimediaItemMapper
import app.pagelist.ListPage
import util.CategoryUtils.findEntityRecord
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.sections4.BadgesBlock
import app.sections4.CategoriesBlock
import app.sections4.DescriptionBlock
import app.sections4.HeaderBlock
import app.sections4.LinksBlock
import app.sections4.MultimediaBlock
import app.sections4.NotesBlock
import app.sections4.OrganizationsBlock
import app.sections4.PersonsBlock
import app.sections4.SectionBlock
import adapters.Section
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import io.realm.Realm
import javax.inject.Inject
import remotefiles.RemoteFileMapper

/**
 * contextProvider is only read during construction to take the two realms, so it is not kept as a
 * field.
 */
class NewsDetailPage @Inject constructor(
        private val mapMediaToDocumentMedia: RemoteFileMapper,
        contextProvider: ScreenHost,
        private val settings: OnboardingConfig,
        private val categoryBindingToBadgeMapper: CategoryQuery,
        private val mediaToMultimediaItemMapper: MultimediaItemMapper,
): DetailPageDelegate<NewsItem>() {
    /**
     * Captured once; if the host has no activity at construction, this stays null for the object's
     * life and createQuery returns the "Activity context not found" failure.
     */
    private val realm: Realm? = contextProvider.activity?.realm
    private val secondRealm: Realm? = contextProvider.activity?.secondaryRealm
    /**
     * The block list, and so the section order, comes from settings.linkStyle; blocks not matched
     * in createCoreDetailSections yield null.
     */
    override val sections: List<SectionBlock> = settings.linkStyle.sectionBlocks

    /**
     * Runs with the view model as receiver, so entity, entityId, trackingInfo and handleEvent come
     * from it; any DataBlock subtype not listed below returns null.
     */
    override fun DetailPageViewModel<NewsItem>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>
    ): List<Section>? {
        // Lazy so the second realm is queried only when a NotesBlock is built; the other blocks
        // never touch it.
        val record by lazy { findEntityRecord(secondRealm, entity, true) }

        return when (sectionBlock) {
            is HeaderBlock -> {
                // Items from a Twitter source pass a null header title because their title text is
                // shown as the description body instead (see DescriptionBlock).
                sectionBlock.createSections(
                    HeaderBlock.HeaderData(
                        title = if (entity.newsSource?.type != NewsSourceType.TWITTER) entity.title else null,
                        iconUrl = entity.imageUrl,
                        iconMode = ImageShape.FULL_WIDTH,
                        onClickListener = { navView: View ->
                            handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                        }
                    )
                )
            }

            is BadgesBlock -> {
                // Badges are resolved from the item's category bindings, restricted to the NEWS
                // entity type.
                val categories = categoryBindingToBadgeMapper.queryCategories(entity.categoryBindings, EntityType.NEWS)

                sectionBlock.createSections(
                    BadgesBlock.BadgesData(
                        badges = categories,
                        entityId = entityId
                    )
                )
            }

            is DescriptionBlock -> {
                // The formatted subtitle is kept only if it is non-blank and settings.isShowAllTab
                // is true; e.g. a blank subtitle with isShowAllTab true still falls back to the
                // default news subtitle resource.
                val date = DateFormatter.formatText(entity.subtitle).takeIf { isNotNullOrBlank(it) && settings.isShowAllTab }
                val subTitle: String = date ?: AppUtils.resString(ResourceIds.resId_newsDefaultSubtitle)

                // descriptionTitle joins tag names with joinToString's default ", " separator
                // (tags A and B give "A, B") and stays null when tags is null.
                sectionBlock.createSections(
                    DescriptionBlock.DescriptionData(
                        descriptionText = if (entity.newsSource?.type == NewsSourceType.TWITTER) entity.title else entity.description,
                        descriptionTitle = entity.tags?.joinToString { it.name },
                        sectionTitle = subTitle,
                        contextName = entity.title,
                        webRepresentationUrl = entity.link
                    )
                )
            }

            is MultimediaBlock -> {
                // Both media sections read the same entity.media list; this mapper builds
                // multimedia items, while DocumentMediaBlock maps the same list with the
                // RemoteFileMapper.
                sectionBlock.createSections(
                    MultimediaBlock.MultimediaData(
                        sectionTitle = AppUtils.resString(ResourceIds.resId_multimediaTitle),
                        multimediaItems = mediaToMultimediaItemMapper.toMultimediaItems(entity.media),
                        contextName = entity.title,
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName,
                            trackingExhibitors = listOfNotNull(entity.exhibitor)
                        )
                    )
                )
            }

            is DocumentMediaBlock -> {
                sectionBlock.createSections(
                    DocumentMediaBlock.DocumentMediaBlockData(
                        sectionTitle = AppUtils.resString(ResourceIds.resId_documentsTitle),
                        documents = mapMediaToDocumentMedia.toItems(entity.media),
                        trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                    )
                )
            }

            is CategoriesBlock -> {
                // The full NEWS category tree is passed as the roots; with no realm this becomes
                // an empty list rather than failing.
                val cats = realm?.loadCategoryTree(EntityType.NEWS).orEmpty()

                // Keeps only active bindings whose category is not hidden and lies under the
                // block's parent category, then sorts by case-insensitive order key; e.g. keys "b"
                // and "A" come out as "A", "b".
                val values = entity.categoryBindings
                        .filter { it.isActive }
                        .map { it.interestCategory }
                        .filter { !it.isHidden && it.isChildOf(sectionBlock.parentCategoryId) }
                        .sortedWith(OrderKeyComparator())

                sectionBlock.createSections(
                    CategoriesBlock.CategoriesData(
                        relatedEntityId = entityId,
                        rootCategories = cats,
                        categoryType = EntityType.NEWS,
                        categories = values,
                        contextName = entity.title,
                        trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                    )
                )
            }

            is OrganizationsBlock -> {
                // The exhibitor is the only organization, so this list has zero or one entries;
                // the lambda narrows the follow-up list with withNewsItemIds(entityId).
                sectionBlock.createSections(
                    OrganizationsBlock.OrganizationsData(
                        sectionTitle = AppUtils.resString(ResourceIds.resId_organizationsTitle),
                        organizations = listOfNotNull(entity.exhibitor),
                        contextName = entity.title,
                        organizationsListEntityTypeFilter = { it.withNewsItemIds(entityId) },
                        trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                    )
                )
            }

            is PersonsBlock -> {
                // Unlike the organizations filter, this lambda calls withNewsItemIds on its
                // receiver rather than on a parameter.
                sectionBlock.createSections(
                    PersonsBlock.PersonsData(
                        personBindings = entity.personBindings,
                        contextName = entity.title,
                        personsListEntityTypeFilter = { withNewsItemIds(entityId) }
                    )
                )
            }

            is LinksBlock -> {
                // The list page type and entityId tie the links to this news item.
                sectionBlock.createSections(
                    LinksBlock.LinksData(
                        sectionTitle = AppUtils.resString(ResourceIds.resId_linksTitle),
                        links = entity.links,
                        contextName = entity.title,
                        entityType = ListPage.EntityType.NEWS_ITEM,
                        relatedEntityId = entityId,
                        trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                    )
                )
            }

            is NotesBlock -> {
                // Reading record here triggers the lazy lookup in the second realm; edits go back
                // through handleEvent as OnNotesChanged.
                sectionBlock.createSections(
                    NotesBlock.NotesBlockData(
                        entityId = entityId,
                        notes = record.notes,
                        onNotesChanged = { text: String? -> handleEvent(DetailPageEvent.OnNotesChanged(text)) }
                    )
                )
            }

            else -> null
        }
    }

    /**
     * Returns the first NewsItem whose realmId field equals entityId. A missing realm and a
     * missing item give different error messages.
     */
    override fun createQuery(entityId: String): Result<UiError.ErrorMessage, NewsItem> {
        return realm?.let {
            it.where(NewsItem::class.java)
                    .equalTo("realmId", entityId)
                    .findFirst()
                    ?.let { newsItem: NewsItem -> success<NewsItem>(newsItem) }
                    ?: failure(UiError.ErrorMessage("NewsItem [id: $entityId] not found"))
        }
                ?: failure(UiError.ErrorMessage("Activity context not found"))
    }


    /**
     * Logo and background use separate fields (imageUrl and image), each with its own placeholder
     * drawable.
     */
    override fun getStickyHeaderConfig(entity: NewsItem): DetailPageStickyHeaderConfig {
        return DetailPageStickyHeaderConfig(
            defaultLogoResId = DrawableIds.drawableLogoPlaceholder,
            defaultBackgroundResId = DrawableIds.drawableBackgroundPlaceholder,
            logoUrl = entity.imageUrl,
            backgroundUrl = entity.image,
            title = entity.title,
            subtitle = TextFormatter.newsSubtitle(entity)
        )
    }

    override fun getOptions(entity: NewsItem): Set<DetailTab> {
        return setOf(DetailTab.ShareTab, DetailTab.FavoriteTab(), DetailTab.NotesTab)
    }

    /**
     * analyticsPageName falls back to the generic NEWS screen name when the title is blank; e.g. a
     * title of "  " reports NEWS.
     */
    override fun getTrackingInfo(entity: NewsItem): DetailPageTrackingParams {
        return DetailPageTrackingParams(
                trackingName = AnalyticsTracker.ScreenType.NEWS_DETAILS.toString(),
                analyticsPageName = entity.title.nullIfBlank() ?: AnalyticsTracker.ScreenName.NEWS.toString(),
                analyticsPageContentType = AnalyticsTracker.ContentType.NEWS.toString(),
                analyticsParams = TrackingParams(
                    trackingItemName = entity.title,
                    trackingItemId = entity.id,
                    trackingExhibitors = listOfNotNull(entity.exhibitor)
                )
        )
    }

    /**
     * A null link becomes an empty string, so the #newsurl token is replaced with nothing rather
     * than left in the shared text.
     */
    override fun getShareInfo(entity: NewsItem): ShareInfo {
        val urlWebRepresentation = if (entity.link == null) "" else entity.link!!
        val native_url = AppUtils.resString(ResourceIds.resId_appUrl)
        // Reuses getTrackingInfo so the share carries the same page type and content type as the
        // page's own tracking.
        val actions = getTrackingInfo(entity)

        // The #newstitle, #newsurl and #appurl tokens are replaced literally, and a token absent
        // from a resource string leaves it unchanged. trackingItemId here is realmId, whereas
        // getTrackingInfo uses entity.id.
        return ShareInfo(subject = AppUtils.resString( ResourceIds.resId_newsShareSubject)
                .replace("#newstitle", entity.title),
            text = AppUtils.resString( ResourceIds.resId_newsShareText)!!
                .replace("#newstitle", entity.title)
                .replace("#newsurl", urlWebRepresentation)
                .replace("#appurl", native_url!!),
            trackingItemName = entity.title,
            trackingItemId = entity.realmId,
            trackingPageType = actions.trackingName,
            trackingContentType = actions.analyticsPageContentType,
            trackingExhibitors = listOfNotNull(entity.exhibitor)
        )
    }

    override fun getTitle(entity: NewsItem): String = entity.title

    // Orders categories by their order key, ignoring case.
    private class OrderKeyComparator : Comparator<InterestCategory> {
        /**
         * Lowercasing makes "Beta" and "beta" compare equal; because sortedWith is stable, such
         * ties keep their input order.
         */
        override fun compare(o1: InterestCategory, o2: InterestCategory): Int =
            compareValues(o1.orderKey.lowercase(), o2.orderKey.lowercase())
    }
}
