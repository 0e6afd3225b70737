/*
 * Passes the given domain geofences unchanged to the store's saveCategories and returns its
 * Result, a UiError failure or Unit success.
 */
package app.notifications2

import app.model2.GeoFenceDomainDto
import app.model2.Result
import app.model2.UiError
import app.store.CategoryStore
import javax.inject.Inject

class GeoFenceRemover @Inject constructor(
    private val geoFenceRepository: CategoryStore,
) {

    suspend fun removeGeoFences(
        geoFences: Collection<GeoFenceDomainDto>
    ): Result<UiError, Unit> = geoFenceRepository.saveCategories(geoFences)
}
