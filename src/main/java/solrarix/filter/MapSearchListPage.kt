/*
 * Describes the map search filter page for navigation: which activity hosts it, which tracking ids
 * it reports, and how its fragment is built. entityTypes and hallIds must be assigned before
 * createFragment runs, as MapSearchListPageBuilder does, or the lateinit read throws.
 */
package solrarix.filter

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.pageitem.list.MapSearchListPageItem
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class MapSearchListPage @Inject constructor(): PageItem() {
    lateinit var entityTypes: Array<MapSearchListPageItem.EntityType>
    lateinit var hallIds: Array<String>
    override fun getActivityClass(): Class<out BaseActivity>? = HomeAsUpActivity_::class.java
    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.GM_SOLRARIX.toString()
    override fun getTrackingSection(): String = AnalyticsTracker.ScreenName.HALL_PLAN_SEARCH_FILTER.toString()
    override fun getTrackingTab(): String = AnalyticsTracker.ContentType.BASIC.toString()
    /**
     * A single instance is created with the page and returned on every call.
     */
    private val trackingInfoValue: TrackingParams = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    /**
     * The arrays are passed on unchanged, and the fragment stores them in its arguments.
     */
    override fun createFragment(): Fragment = MapSearchListFilterFragment.newInstance(
        entityTypes, hallIds
    )
}
