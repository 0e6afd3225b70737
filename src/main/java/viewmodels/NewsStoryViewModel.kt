/*
 * Steps through the media of one news item loaded from Realm and publishes the current index
 * through LiveData, flagging attempts to move past either end. selectNewsItem must succeed before
 * next, markCurrentRead or the media getters are used, because newsItem is lateinit and reading it
 * earlier throws. Index changes are posted with postValue, so observers receive them
 * asynchronously on the main thread.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.res.AppGlobals
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.data.realm.RealmPageItem
import app.news.NewsItem
import realmquery.findIn as anyOf
import util.CategoryUtils

class NewsStoryViewModel : ViewModel() {

    lateinit var newsItem: NewsItem

    private var index = 0

    // The second value is true when the end of the list was reached while moving forward and
    // false when the start was reached while moving backward; otherwise it is null.
    private val mutablePosition = MutableLiveData<Pair<Int, Boolean?>>(index to null)
    val positionLiveData: LiveData<Pair<Int, Boolean?>> = mutablePosition

    /** Index of the current image. */
    val position: Int get() = index

    /**
     * getOrNull gives null instead of throwing when index is past the end, which can happen
     * because selectNewsItem does not check newIndex.
     */
    val currentMedia: RealmPageItem? get() = newsItem.media.getOrNull(index)
    val nextMedia: RealmPageItem? get() = newsItem.media.getOrNull(index + 1)


    val realm get() = AppGlobals.cache.contextProvider.activity?.realm
    val realmInstance get() = AppGlobals.cache.contextProvider.activity?.secondaryRealm

    fun loadMediaItems(newsItemIds: List<String>): List<RealmPageItem> {
        val newsItemQuery =
            realm?.where(NewsItem::class.java)?.anyOf(
                "realmId",
                newsItemIds.toTypedArray()
            )
                ?.findAll()
                ?: return emptyList()

        // Takes the first media entry of each matching item; items without media are dropped, and
        // a missing realm gives an empty list.
        return newsItemQuery.mapNotNull { it.media.firstOrNull() }
    }


    fun selectNewsItem(newsItemId: String, newIndex: Int): Boolean {
        val currentRealm = realm ?: return false

        // When the realm is missing or no item matches, the method returns false and leaves the
        // previous item and index unchanged.
        newsItem = currentRealm.where(NewsItem::class.java)
            .equalTo("realmId", newsItemId)
            .findFirst() as NewsItem?
            ?: return false
        index = newIndex
        mutablePosition.postValue(index to null)
        return true
    }

    fun markCurrentRead() {
        // Does nothing when no entity record is found; the write runs inside a transaction on the
        // secondary realm.
        val entityRecord = CategoryUtils.findEntityRecord(realmInstance, newsItem, false)
            ?: return

        realmInstance?.executeTransaction {
            entityRecord.setRead(true)
        }
    }

    /**
     * Updates the stored index and [positionLiveData] accordingly.
     */
    fun previous() {
        // At the first image the index stays at 0 and false is posted, signalling that the start
        // was hit.
        if (index > 0) {
            index--
            mutablePosition.postValue(index to null)
        } else {
            mutablePosition.postValue(index to false)
        }
    }

    fun next() {
        // Advances only while another media entry follows, e.g. with 3 entries from index 1 to 2,
        // and logs a screen view labelled with the content, the new index and the screen name
        // joined by underscores; at the last entry nothing is logged and true is posted.
        if (index + 1 < newsItem.media.size) {
            index++
            AnalyticsTracker.getInstance().logScreenView(
                AnalyticsTracker.ScreenType.STORY.toString(),
                AnalyticsTracker.ContentType.NEWS_STORY.toString(),
                "${newsItem.content}_${index}_${
                    AnalyticsTracker.ScreenName.NEWS_STORY
                }",
                TrackingParams(trackingItemId = newsItem.realmId)
            )
            mutablePosition.postValue(index to null)
        } else {
            mutablePosition.postValue(index to true)
        }
    }
}
