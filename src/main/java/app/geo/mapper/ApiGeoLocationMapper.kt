/*
 * Copies each field of an ApiGeoLocation one to one into a GeoLocationData, with no conversion,
 * defaulting or checks, and keeps no state between calls.
 */
package app.geo.mapper

import app.geofence4.ApiGeoLocation
import geolocation.GeoLocationData
import javax.inject.Inject

class ApiGeoLocationMapper @Inject constructor() {

    fun map(apiGeoLocation: ApiGeoLocation): GeoLocationData {
        return GeoLocationData(
            latitude = apiGeoLocation.latitude,
            longitude = apiGeoLocation.longitude,
            accuracy = apiGeoLocation.accuracy,
            bearing = apiGeoLocation.bearing,
            levelId = apiGeoLocation.levelId,
            source = apiGeoLocation.source,
        )
    }

}
