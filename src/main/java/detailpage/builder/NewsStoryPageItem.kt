/*
 * Describes a page for a single news story that creates a StoryPageFragment. For tracking it
 * reports the story screen type and the news-story content type, and no section.
 * NewsStoryPageItemBuilder assigns newsItemId before the item is used.
 */
package detailpage.builder

import actions.PageItem
import de.elmenex.messeapp.core.fragments.StoryPageFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class NewsStoryPageItem @Inject constructor() : PageItem() {

    /**
     * Reading this before the builder assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var newsItemId: String

    private val storyTab = AnalyticsTracker.ScreenType.STORY.toString()
    private val newsStoryPageId = AnalyticsTracker.ContentType.NEWS_STORY.toString()
    private val trackingParams = TrackingParams()

    override fun createFragment(): StoryPageFragment {
        return StoryPageFragment()
    }

    override fun getTrackingSection(): Nothing? {
        return null
    }

    override fun getTrackingTab(): String {
        return storyTab
    }

    override fun getTrackingPageId(): String {
        return newsStoryPageId
    }

    override fun getTrackingInfo(): TrackingParams {
        return trackingParams
    }
}
