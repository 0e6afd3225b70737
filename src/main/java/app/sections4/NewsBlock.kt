/*
 * Presents a slider of news items as image cards. Cell binding and click handling go to a cell
 * manager built from a color layout and a news repository. Items, title and context name come from
 * the section data given at construction and stay fixed afterwards. The placeholder cell shows how
 * many items there are, the navigator opens a news list narrowed by the data's entity-type filter,
 * and each item click is logged to analytics before the cell manager handles it.
 */
package app.sections4

import android.view.View
import adapters.ImageCardSection
import app.news.NewsItem
import app.news.NewsItemRepository
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIds
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import news.NewsListPage

class NewsBlock(
    id: String? = null,
    limit: Int,
    data: NewsSectionSlider.SectionData,
    iconRes: Int?,
    backgroundColor: Int?,
    primaryTextColor: Int?,
    secondaryTextColor: Int?,
    private val showFilterBar: Boolean,
    private val analyticsSuffix: String? = null,
) : ImageCardSection<NewsItem>(id, limit, iconRes, iconRes, data) {

    private val newsData = data
    private val items: List<NewsItem> = data.newsItems
    private val title: String = data.sectionTitle

    private val persistenceHelper: NewsItemRepository =
            NewsItemRepository.builder().build()

    /**
     * One layout object styles both these cells and the cells of the list page built in
     * getNavigator.
     */
    private val cellSizes: NewsItemCellManager.CellLayout =
            NewsItemCellManager.CellLayout.ColorLayout(iconRes, backgroundColor, primaryTextColor, secondaryTextColor)
    private val cellManager: NewsItemCellManager =
            NewsItemCellManager(provider, persistenceHelper, cellSizes)

    override fun getItems(): List<NewsItem> =
            items

    override fun onAttached() {
        super.onAttached()
        persistenceHelper.close()
    }

    override val isElevated: Boolean get() =
            showFilterBar

    override fun bindItem(viewHolder: ImageHolder, entity: NewsItem) =
            cellManager.bind(viewHolder.binding.root, entity)

    override fun bindPlaceholder(viewHolder: ContentHolder) = with(viewHolder.binding) {
        // The count uses the full item list, not the limit given to the superclass, so 12 items
        // with a limit of 5 still read as 12.
        val numNews = items.size
        label.text = AppUtils.formatResString(ResourceIds.newsCountLabel, numNews)
        image.setImageResource(DrawableIds.newsPlaceholderIcon)
    }

    override fun getSubtitle(): String = title

    override fun getNavigator(): NewsListPage =
        provider.newsList().apply {
            newsData.newsItemListEntityTypeFilter(this)
        }.withCellStyle(cellSizes)
                .withTitle(getSubtitle(), newsData.contextName)
                .build()

    override fun onItemClick(v: View, item: NewsItem) {
        // The content id joins the tracking name and the suffix with an underscore.
        val lastItem = "${newsData.trackingParams.trackingName}_${analyticsSuffix}"
        val campaignInfo = listOfNotNull(item.exhibitor)
        // An external URL is logged as such only while the review flag is off; otherwise, and for
        // items without a URL, the event records type and id as news content.
        if (item.externalUrl != null && !AppGlobals.cache.config.isShowReview) {
            AnalyticsTracker.getInstance().logSelectContent(lastItem, item.externalUrl, AnalyticsTracker.ContentType.EXTERNAL_URL.toString(), campaignInfo)
        } else {

            AnalyticsTracker.getInstance().logSelectContent(lastItem, "${item.type}_${item.id}", AnalyticsTracker.ContentType.NEWS.toString(), campaignInfo)
        }

        cellManager.onItemClick(v, item)
    }
}
