package app.notifications2

import app.geofence4.ApiGeoFence
import app.model2.Result
import app.model2.UiError
import app.store.CategoryStore
import geofence.mapper.GeoFenceMapper
import javax.inject.Inject

class GeoFenceSaver @Inject constructor(
    private val geoFenceRepository: CategoryStore,
    private val apiGeoFenceToGeoFenceDomainDtoMapper: GeoFenceMapper,
) {

    suspend fun saveGeoFences(
        geoFences: Collection<ApiGeoFence>
    ): Result<UiError, Unit> {
        // The store's Result is returned as is, so a UiError from saving reaches the caller
        // unchanged.
        return geoFenceRepository.saveCategories(
            apiGeoFenceToGeoFenceDomainDtoMapper.toDomainFences(
                apiGeoFences = geoFences
            )
        )
    }
}
