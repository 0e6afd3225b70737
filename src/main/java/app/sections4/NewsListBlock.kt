/*
 * Shows news items as a list section whose entries and subtitle come from the supplied section
 * data, while the limit goes to the base section. Binding, layout and click handling go through a
 * cell manager with badges on, built lazily around a repository that is itself created lazily on
 * the current activity's realms. Clicks are logged to analytics before the cell manager handles
 * them, and attaching the section closes the repository.
 */
package app.sections4

import actions.PageItem
import adapters.ViewListSection
import android.view.View
import app.news.NewsItem
import app.news.NewsItemRepository
import app.res.AppGlobals
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType

class NewsListBlock(
        sectionId: String? = null,
        limit: Int,
        private val data: NewsSectionSlider.SectionData,
        private val identifier: String? = null,
        private val visible: Boolean
)
    : ViewListSection<NewsItem>(sectionId, limit) {

    private val sectionId = data.sectionTitle
    private val entities = data.newsItems

    private val persistenceHelper: NewsItemRepository by lazy {

        val activity = AppGlobals.getCache().activityTracker.activity
        NewsItemRepository.builder().realm(activity?.realm).secondaryRealm(activity?.secondaryRealm).build()
    }

    private val cellManager: NewsItemCellManager by lazy {
        NewsItemCellManager(provider, persistenceHelper).apply {
            setBadgeEnabled(true)
        }
    }

    override fun getSubtitle() = sectionId

    override val isElevated: Boolean get() = visible

    @Suppress("RestrictedApi")
    override fun getItems(): List<NewsItem> = entities

    override fun getNavigator(): PageItem = provider.newsList().also(data.newsItemListEntityTypeFilter)
            .withTitle(getSubtitle(), data.contextName).build()

    override fun bindItemView(cellView: View, entity: NewsItem) {
        cellManager.bind(cellView, entity)
    }

    override fun onItemClick(view: View, entity: NewsItem) {
        //tracking
        val eventId = "${data.trackingParams.trackingName}_$identifier"
        val tags = listOfNotNull(entity.exhibitor)
        // Items with an external URL are logged as external content unless the config's
        // isShowReview flag is set; all others log content and id joined by an underscore.
        if (entity.externalUrl != null && !AppGlobals.cache.config.isShowReview) {
            AnalyticsTracker.getInstance().logSelectContent(eventId, entity.externalUrl, ContentType.EXTERNAL_URL.toString(), tags)
        } else {
            val entryDetailsEntryId = entity.content + "_" + entity.id
            AnalyticsTracker.getInstance().logSelectContent(eventId, entryDetailsEntryId, ContentType.NEWS.toString(), tags)
        }
        cellManager.onItemClick(view, entity)
    }

    override fun getLayoutFor(entity: NewsItem): Int = cellManager.layoutId

    override fun onAttached() = persistenceHelper.close()
}
