package app.geofence3

import app.model2.GeoFenceDomainDto

/**
 * Scores the notification templates related to the given geofences and stores them in order of
 * relevance.
 */
interface GeoFenceRelevanceUseCase {
    suspend operator fun invoke(geoFences: List<GeoFenceDomainDto>)
}
