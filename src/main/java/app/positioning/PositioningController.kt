/*
 * Turns map events into a position stream. A position request starts collecting the manager's
 * location flow, maps each location and pushes it into a state flow, and an idle event cancels
 * that collection. The single job reference keeps at most one collection active, and the
 * controller ignores all events while the user-location config is BlueDotOff.
 */
package app.positioning

import android.util.Log
import app.config.DynamicConfigProvider
import app.geo.mapper.ApiGeoLocationMapper
import app.res.UserLocationConfig
import events2.MapEvent
import geolocation.GeoLocationData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import geofencing.GeoFencingManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Observes the user's position on request and provides the [StateFlow] for the current [GeoLocationData]
 */
@Singleton
class PositioningController @Inject constructor(
    private val positioningManager: GeoFencingManager,
    private val apiGeoLocationToGeoLocationDataMapper: ApiGeoLocationMapper,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val configProvider: DynamicConfigProvider,
) {

    private val stateFlow = MutableStateFlow<GeoLocationData?>(null)
    /**
     * Read-only view of the mutable flow that starts as null. With WhileSubscribed, its upstream
     * subscription stays alive for 5 seconds after the last collector leaves.
     */
    val state = stateFlow.stateIn(
        coroutineScope,
        SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000),
        null
    )

    /**
     * Set while a collection runs; cleared in onCompletion, which runs on
     * cancel, error or normal end.
     */
    @Volatile
    private var observing = false
    @Volatile
    private var positionJob: Job? = null

    private fun cancelObserving() {
        // Cancelling makes the job inactive at once, so the next request can start again;
        // onCompletion then resets observing.
        positionJob?.cancel()
    }

    private fun handleUserPositionRequested(scope: CoroutineScope?) {
        // Only an active job blocks a new request, so a finished or cancelled job lets the next
        // request start a fresh collection.
        if (positionJob?.isActive == true) return
        observing = true
        // flowOn runs everything above it on the injected dispatcher. The job lives in the event's
        // scope if one is given, else in the controller's scope.
        positionJob = positioningManager.observeUserPosition()
            .catch { cause ->
                Log.e("Positioning", "error while observing position", cause)
                // catch sees only errors thrown upstream of it, so a failure in the location flow
                // resets the position to null.
                stateFlow.update { null }
            }
            .onCompletion {
                Log.i("Positioning", "stopped observing position")
                observing = false
            }
            .onEach { location ->
                Log.i("Positioning", "new location: $location")
                stateFlow.update { apiGeoLocationToGeoLocationDataMapper.map(location) }
            }
            .flowOn(dispatcher)
            .launchIn(scope ?: coroutineScope)
    }

    fun onEvent(event: MapEvent) {
        // With BlueDotOff every event is dropped, Idle included.
        if (configProvider.dynamicConfig.solraRixUserLocationConfig == UserLocationConfig.BlueDotOff) return
        when (event) {
            is MapEvent.OnUserPositionRequested -> handleUserPositionRequested(event.coroutineScope)
            MapEvent.Idle -> cancelObserving()
            else -> Unit
        }
    }
}
