/*
 * Collects location updates for the fragment, skipping nulls, and applies each position while
 * recording its level and source.
 */
package app.quanolix

import geolocation.GeoLocationData
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedHallCollector(
    private val fragment: GMSolraRixFragment
) : FlowCollector<GeoLocationData?> {

    override suspend fun emit(value: GeoLocationData?) {
        collectHall(value)
    }

    suspend fun collectHall(location: GeoLocationData?) {
        if (location == null) {
            return
        }

        val hallId = location.levelId
        // A hall is selected only when the level changes from a known one: "A" then "B" selects
        // "B", but a first level after null selects nothing.
        if (hallId != null && hallId != fragment.currentLevel && fragment.currentLevel != null) {
            fragment.selectPoiByKey(hallId)
        }
        fragment.applyPosition(location)
        fragment.currentLevel = hallId
        fragment.currentSource = location.source
    }
}
