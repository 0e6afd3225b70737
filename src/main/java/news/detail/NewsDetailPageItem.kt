package news.detail

import app.entitytype.EntityType
import app.news.NewsItem
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem
import javax.inject.Inject

/**
 * Detail page item for news items; the banner place name comes from the news entity type.
 */
class NewsDetailPageItem @Inject constructor() : DetailPageItem<NewsItem>() {

    override fun getEntityClass(): Class<NewsItem> = NewsItem::class.java

    override fun getBannerPlaceKind(): String = EntityType.NEWS.getBannerPlaceName()

    fun setNewsItemId(newsItemId: String) {
        entityId = newsItemId
    }
}
