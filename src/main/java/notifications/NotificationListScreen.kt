/*
 * Registers the notification list as a page item: it creates the notification list fragment and
 * reports fixed tracking values, using the notification content type as page id, the notification
 * list screen name as section and the list screen type as tab.
 */
package notifications

import actions.PageItem
import androidx.fragment.app.Fragment
import app.feed.NotificationListsFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class NotificationListScreen @Inject constructor() : PageItem() {
    private val notificationListTrackingName = ScreenName.NOTIFICATION_LIST.toString()
    private val listTrackingName = ScreenType.LIST.toString()
    private val notificationTrackingName = ContentType.NOTIFICATION.toString()
    /**
     * A single default-constructed TrackingParams, made at construction, is returned by every
     * getTrackingInfo call.
     */
    private val trackingParams = TrackingParams()

    override fun createFragment(): Fragment {
        return NotificationListsFragment.create()
    }

    override fun getTrackingPageId(): String {
        return notificationTrackingName
    }

    override fun getTrackingSection(): String {
        return notificationListTrackingName
    }

    override fun getTrackingTab(): String {
        return listTrackingName
    }

    override fun getTrackingInfo(): TrackingParams {
        return trackingParams
    }
}
