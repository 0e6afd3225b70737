/*
 * Groups a tracking name with an optional analytics page name, content type and parameters.
 * detailsName holds the DETAILS screen type as a string.
 */
package app.models

import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams

data class DetailPageTrackingParams(
    val trackingName: String,
    val analyticsPageName: String? = null,
    val analyticsPageContentType: String? = null,
    val analyticsParams: TrackingParams = TrackingParams()
) {
    val detailsName = AnalyticsTracker.ScreenType.DETAILS.toString()
}
