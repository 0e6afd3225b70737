/*
 * Builds an ApiGeoLocation from either an SDK location or a platform Location, widening accuracy
 * and bearing to Double.
 */
package app.api

import android.location.Location
import app.geofence4.ApiGeoLocation
import com.alrirex.android.sdk.IALocation
import javax.inject.Inject

class IALocationToApiGeoLocationMapper @Inject constructor(){
    /**
     * Suspends while the PageFetcher resolves the floor number to a level id; when it returns
     * null, floor 3 becomes the text "3 (n/a)".
     */
    suspend fun map(location : IALocation, source: String, pageFetcher: PageFetcher) = ApiGeoLocation(
        latitude = location.latitude, longitude = location.longitude,
        source = source,
        accuracy = location.accuracy.toDouble(), bearing = location.bearing.toDouble(),
        levelId = pageFetcher.loadPage(location.floorLevel)
            ?: "${location.floorLevel} (n/a)"
    )

    fun fromLocation(origin: Location, source: String) = ApiGeoLocation(
        latitude = origin.latitude, longitude = origin.longitude,
        source = source,
        accuracy = origin.accuracy.toDouble(), bearing = origin.bearing.toDouble(), levelId = null
    )
}
