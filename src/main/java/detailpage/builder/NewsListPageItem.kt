/*
 * Describes a full-screen page that shows an AnnotatedViewFragment in FullscreenActivity_ for a
 * list of news item ids, with fixed story tracking values. NewsListPageItemBuilder sets
 * newsItemIds and position before the item is used. The paging members work only after a fragment
 * of that type is registered under fragmentTag in the navigator's fragment manager.
 */
package detailpage.builder

import actions.PageItem
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.FullscreenActivity_
import de.elmenex.messeapp.core.fragments.AnnotatedViewFragment
import de.elmenex.messeapp.core.fragments.FragmentNavigator
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class NewsListPageItem @Inject constructor(
    private val fragmentManager: FragmentNavigator
) : PageItem() {

    /**
     * Reading this before NewsListPageItemBuilder.getValue assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newsItemIds: List<String>
    var position: Int = 0

    private val storyTab = AnalyticsTracker.ScreenType.STORY.toString()
    private val newsStoryPageId = AnalyticsTracker.ContentType.NEWS_STORY.toString()
    /**
     * One instance per item, so every getTrackingInfo call returns the same object.
     */
    private val trackingParams = TrackingParams()

    /**
     * Looked up again on each access, never cached. It throws when the fragment manager is null,
     * when no fragment has fragmentTag, or when that fragment is not an AnnotatedViewFragment.
     */
    private val matchListFragment: AnnotatedViewFragment
        get() = fragmentManager.getSupportFragmentManager()
                ?.findFragmentByTag(fragmentTag) as? AnnotatedViewFragment
                ?: throw IllegalStateException("Fragment for MatchListsPageItem is no instance of MatchListsFragment")

    val adjacentNewsItemIds: List<String?>
        get() {
            val currentItem = matchListFragment.getCurrentPage()
            // getOrNull gives null at either edge. For ids [a, b, c], page 0 yields [null, b],
            // page 1 yields [a, c] and page 2 yields [b, null].
            return listOf(newsItemIds.getOrNull(currentItem - 1), newsItemIds.getOrNull(currentItem + 1))
        }

    override fun createFragment(): AnnotatedViewFragment {
        return AnnotatedViewFragment()
    }

    override fun getActivityClass(): Class<out BaseActivity>? {
        return FullscreenActivity_::class.java
    }

    /**
     * The Nothing? return type allows only null, so this item never reports a tracking section.
     */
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

    // Switches to the next page when true, otherwise to the previous one
    fun setProgressVisible(progressVisible: Boolean) {
        // Each call resolves the fragment anew, so it throws in the same cases as
        // adjacentNewsItemIds.
        if (progressVisible)
            matchListFragment.goToNextPage()
        else
            matchListFragment.goToPreviousPage()
    }
}
