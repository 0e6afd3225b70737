/*
 * Stores a geofence event by passing it straight to the store's saveCategory and returning that
 * call's result.
 */
package app.notifications2

import app.model2.GeoFenceEventDomainDto
import app.store.CategoryStore
import javax.inject.Inject

class GeoFenceEventStorer @Inject constructor(
    private val geofenceRepository: CategoryStore,
) {
    suspend fun storeGeoFenceEvent(geoFenceEvent: GeoFenceEventDomainDto) =
        geofenceRepository.saveCategory(geoFenceEvent)
}
