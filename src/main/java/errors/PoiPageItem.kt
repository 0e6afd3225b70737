/*
 * Describes a point-of-interest sections page. It has fixed tracking strings, a poi filled in by
 * PoiPageItemBuilder, and a new PoiSectionsFragment on each createFragment call.
 */
package errors

import actions.PageItem
import app.entitytype.PoiDomainDto
import de.elmenex.messeapp.core.fragments.PoiSectionsFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class PoiPageItem @Inject constructor() : PageItem() {

    override fun getTrackingPageId(): String =
        eventName

    override fun getTrackingSection(): String =
        poiName

    override fun getTrackingTab(): String =
        categoryName

    /**
     * Empty tracking params, created once per item.
     */
    private val trackingInfoValue: TrackingParams = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    private val poiName = AnalyticsTracker.ScreenName.POI.toString()
    private val categoryName = AnalyticsTracker.ScreenType.BASIC.toString()
    private val eventName = AnalyticsTracker.ContentType.POI.toString()

    /**
     * Reading this before PoiPageItemBuilder.getValue assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var poi: PoiDomainDto

    override fun createFragment() = PoiSectionsFragment()
}
