package errors

import actions.PageItem
import app.entitytype.PoiDomainDto
import de.elmenex.messeapp.core.fragments.PoiSectionsFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class PoiPageItem @Inject constructor() : PageItem() {

    /**
     * Tracking getters read fields declared below, valid only after construction.
     */
    override val trackingPageId: String
        get() = eventName

    override val trackingSection: String
        get() = poiName

    override val trackingTab: String
        get() = categoryName

    override val trackingInfo: TrackingParams = TrackingParams()

    private val poiName = AnalyticsTracker.ScreenName.POI.toString()
    private val categoryName = AnalyticsTracker.ScreenType.BASIC.toString()
    private val eventName = AnalyticsTracker.ContentType.POI.toString()

    /**
     * Set by PoiPageItemBuilder.value; reading it before then throws.
     */
    lateinit var poi: PoiDomainDto

    /**
     * The fragment gets no poi argument from this call.
     */
    override fun createFragment() = PoiSectionsFragment()
}
