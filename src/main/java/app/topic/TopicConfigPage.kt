/*
 * Detail page for one topic configuration. The builder stores its id in the page arguments, the
 * page shows a PageDetailFragment, and tracking reports fixed analytics names plus the stored id.
 */
package app.topic

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.fragments.PageDetailFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class TopicConfigPage @Inject constructor() : PageItem() {
    companion object {
        val TOPIC_CONFIG_ID_KEY = "topicConfigId"
    }

    // ----- PageItem override methods -----

    override fun createFragment(): Fragment {
        return PageDetailFragment()
    }

    fun setTopicConfigId(topicConfigId: String) {
        // Kept under TOPIC_CONFIG_ID_KEY so the tracking params can read it back later.
        pageArguments.putString(TOPIC_CONFIG_ID_KEY, topicConfigId)
    }

    private val topicConfigScreen = AnalyticsTracker.ScreenName.TOPIC_CONFIG.toString()
    private val detailsScreen = AnalyticsTracker.ScreenType.DETAILS.toString()
    private val topicConfigItemScreen = AnalyticsTracker.ContentType.TOPIC_CONFIG.toString()

    override fun getTrackingPageId() = topicConfigItemScreen

    override fun getTrackingSection() = topicConfigScreen

    override fun getTrackingTab() = detailsScreen

    /**
     * A getter rather than a stored value, so each getTrackingInfo call builds fresh params with
     * the current id; the item name is the key string itself.
     */
    private val tracker get() = TrackingParams(
            trackingItemId = pageArguments.getString(TOPIC_CONFIG_ID_KEY),
            trackingItemName = TOPIC_CONFIG_ID_KEY
    )

    override fun getTrackingInfo() = tracker
}
