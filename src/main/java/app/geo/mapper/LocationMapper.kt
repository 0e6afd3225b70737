/*
 * Turns an Android Location into an ApiGeoLocation, widening accuracy and bearing from Float to
 * Double and tagging the result with the caller's source string.
 */
package app.geo.mapper

import android.location.Location
import app.geofence4.ApiGeoLocation
import javax.inject.Inject

class LocationMapper @Inject constructor() {

    fun map(origin: Location, source: String): ApiGeoLocation {
        return ApiGeoLocation(
            latitude = origin.latitude,
            longitude = origin.longitude,
            accuracy = origin.accuracy.toDouble(),
            bearing = origin.bearing.toDouble(),
            levelId = null,
            source = source,
        )
    }
}
