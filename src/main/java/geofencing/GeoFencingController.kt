/*
 * Turns geofence results from the manager into domain events held in one state flow, and runs a
 * fixed chain of side effects for each non-null event. onEvent routes only OnGeoFencesRequested to
 * the observing path, which maps each result into geoFencingState. The collector started at
 * construction takes each event from there, removes its triggered fences, stores it when debug
 * mode is on, and passes it to the notification chain and then to the conversion handler. The
 * observing flag blocks a second observation until the first flow completes.
 */
package geofencing

import android.util.Log
import app.interests2.IsDebugModeEnabled
import app.model2.GeoFenceEventDomainDto
import geofence2.GeofenceEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import geofence.mapper.GeoFenceEventMapper
import app.notifications2.GeoFenceEventStorer
import app.notifications2.GeoFenceRemover
import app.notifications2.NotificationChain

@Singleton
class GeoFencingController @Inject constructor(
    private val geoFenceManager: GeoFenceManager,
    private val notificationChain: NotificationChain,
    private val isDebugModeEnabled: IsDebugModeEnabled,
    private val saveGeoFences: GeoFenceRemover,
    private val saveGeoFenceEvent: GeoFenceEventStorer,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val reportConversionWorkerHandler: ReportConversionWorkerHandler,
    private val geoFenceEventMapper: GeoFenceEventMapper
) {

    /**
     * Starts at null, which the collector filters out; as a StateFlow it conflates updates and
     * skips a value equal to the current one, so a repeated identical event does not rerun the
     * chain.
     */
    val geoFencingState = MutableStateFlow<GeoFenceEventDomainDto?>(null)
    private var observing = false

    init {
        // Launched once per instance in the injected scope; the steps run in order for each event,
        // so the conversion handler sees an event only after notifications are handled.
        geoFencingState
            .filterNotNull()
            .onEach { geoFencingData ->
                saveGeoFences.removeGeoFences(geoFencingData.triggeredGeoFences)

                // Checked per event, so a change to debug mode takes effect on the next event.
                if (isDebugModeEnabled.isActive()) {
                    saveGeoFenceEvent.storeGeoFenceEvent(geoFencingData)
                }

                notificationChain.handleGeoFenceEvent(geoFencingData)

                reportConversionWorkerHandler.handle(geoFencingData)

                Log.d("GEOFENCE_TEST", "Finished notificationChain")
            }
            .flowOn(dispatcher)
            .launchIn(coroutineScope)
    }

    private fun handleGeoFencesRequested(scope: CoroutineScope?) {
        // While a collection is live, later requests are ignored, even ones that pass a different
        // scope.
        if (observing) return

        observing = true
        // Collection runs in the caller's scope if one is given, otherwise in the injected scope,
        // so cancelling the caller's scope ends observation.
        geoFenceManager.observeGeoFences().filterNotNull()
            .onCompletion {
                Log.i("GEOFENCE_TEST", "Stopped observing geo fences")
                // Runs on normal end, error or cancellation, which lets a later request start
                // observing again.
                observing = false
            }
            .onEach { geoFencingData ->
                geoFencingState.update { geoFenceEventMapper.toDomainEvent(geoFencingData) }
            }
            .flowOn(dispatcher)
            .launchIn(scope ?: coroutineScope)
    }

    fun onEvent(event: GeofenceEvent) {
        // Every other event type is ignored.
        when (event) {
            is GeofenceEvent.OnGeoFencesRequested -> handleGeoFencesRequested(event.coroutineScope)
            else -> Unit
        }
    }
}
