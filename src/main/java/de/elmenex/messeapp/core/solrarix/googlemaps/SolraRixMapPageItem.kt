/*
 * Opens the map fragment for a selection of stand ids, a hall id or a POI id, and supplies its
 * analytics data. The fragment builder receives all three selections as they are. Section, tab and
 * page id are fixed. trackingInfo is built lazily on its first read, so the ids must be set before
 * getTrackingInfo is first called, and later changes are not reflected.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class SolraRixMapPageItem @Inject constructor() : PageItem() {

    companion object

    var standIds: Array<String>? = null
    var hallId: String? = null
    var poiId: String? = null

    override fun getTrackingSection() = AnalyticsTracker.ScreenName.SOLRARIX.toString()
    override fun getTrackingTab() = AnalyticsTracker.ScreenType.BASIC.toString()
    override fun getTrackingPageId() = AnalyticsTracker.ContentType.GM_SOLRARIX.toString()

    override fun getTrackingInfo() = trackingInfo

    /**
     * Renames the getter of the delegated property so it does not clash on the JVM with
     * getTrackingInfo().
     */
    @get:JvmName("trackingInfoValue")
    private val trackingInfo by lazy {

        // Id priority is a single stand, then the hall, then the POI, then all stands joined with
        // "_". For example, ["A","B"] with no hall or POI gives "A_B" and MULTIPLE_STANDS. Adding
        // a hall id gives that id and HALL.
        val standId = standIds.takeIf { it?.size == 1 }?.first()
        val contentId = standId ?: hallId ?: poiId ?: standIds?.joinToString("_")

        TrackingParams(trackingItemId = contentId, trackingName = when {
            standId != null -> AnalyticsTracker.ScreenName.STAND.toString()
            hallId != null -> AnalyticsTracker.ScreenName.HALL.toString()
            poiId != null -> AnalyticsTracker.ScreenName.POI.toString()
            standIds != null -> AnalyticsTracker.ScreenName.MULTIPLE_STANDS.toString()
            else -> null
        })

    }

    override fun createFragment(): Fragment = SolraRixMapFragment.newBuilder()
        .withSelectedStandIds(standIds)
        .withSelectedHallId(hallId)
        .withSelectedPoiId(poiId)
        .build()

}
