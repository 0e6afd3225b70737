/*
 * Turns an indoor-positioning SDK and the platform LocationManager into coroutine flows of user
 * positions and geofence events. observeUserPosition registers both an SDK listener and a system
 * GPS/network listener, and the shared locationSource state decides which of them may emit;
 * floor-plan region enter and exit callbacks flip that state between SDK and GPS. At construction,
 * init asks the SDK for cloud geofences and registers geofenceListener. Every event it receives is
 * mapped, persisted through GeoFenceSaver and published in geoFenceState, which observeGeoFences
 * exposes. All launches run in a MainScope that the class exposes as its own CoroutineScope.
 */
package app.alrirex

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.core.os.bundleOf
import app.api.GeofenceEventMapper
import app.api.GeofenceMapper
import app.api.IALocationToApiGeoLocationMapper
import app.api.PageFetcher
import app.geofence4.ApiGeoFence
import app.geofence4.ApiGeoFenceEvent
import app.geofence4.ApiGeoLocation
import geofencing.GeoFenceManager
import geofencing.GeoFencingManager
import app.model4.PositioningMethod
import com.alrirex.android.sdk.IAGeofence
import com.alrirex.android.sdk.IAGeofenceEvent
import com.alrirex.android.sdk.IAGeofenceListener
import com.alrirex.android.sdk.IAGeofenceRequest
import com.alrirex.android.sdk.IALocation
import com.alrirex.android.sdk.IALocationManager
import com.alrirex.android.sdk.IALocationRequest
import com.alrirex.android.sdk.IARegion
import com.alrirex.android.sdk.resources.IALocationListenerSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AlriRexGeoFencingManager(
    private val context: Context,
    private val saveApiGeoFences: GeoFenceSaver,
    private val alriRexKeysProvider: AlriRexKeysProvider,
    private val floorLevelOrdinalToLevelIdMapper: PageFetcher,
    private val locationToApiGeoLocationMapper: IALocationToApiGeoLocationMapper,
    private val geoFenceToApiGeoFenceMapper: GeofenceMapper,
    private val geoFenceEventToApiGeoFenceEventMapper: GeofenceEventMapper,
) : GeoFencingManager, GeoFenceManager, CoroutineScope {
    /**
     * Reads the lazy state, so the first call creates the AlriRexIdProvider and every later call
     * returns that same instance.
     */
    fun getIdProvider(): AlriRexIdProvider = state.value


    /**
     * Called from a coroutine launched on the main scope, so implementations may suspend without
     * blocking the SDK callback that triggered the save.
     */
    interface GeoFenceSaver {
        suspend fun saveGeoFences(geoFences: Collection<ApiGeoFence>)
    }

    private object GeoFenceFormatter {
        /**
         * Produces "name (id)" for each triggered geofence in the debug log of onGeofenceEvent.
         */
        fun format(geoFence: ApiGeoFence): CharSequence {
            return "${geoFence.name} (${geoFence.id})"
        }
    }


    override val isActive: Boolean = true

    override fun isPositioningSupported(): Boolean = positioningSupported

    override fun isGeofencingSupported(): Boolean = geofencingSupported

    /**
     * The flow is cold, so each collector registers its own set of listeners and removes them in
     * awaitClose. Both position listeners stay registered at the same time, and each one checks
     * locationSource before sending, so only fixes from the active source reach the collector.
     */
    override fun observeUserPosition(): Flow<ApiGeoLocation> = callbackFlow {
        // Declared as a nullable var so that awaitClose can drop the reference after unregistering
        // it.
        var gpsListener: LocationListenerCompat? = LocationListenerCompat { location ->
            if (locationSource.value == PositioningMethod.GPS) {
                trySend(locationToApiGeoLocationMapper.fromLocation(location, locationSource.value.toString()))
                Log.d("GEOFENCE_TEST", "Observing User Location (GPS): $location")
            }
        }

        val iaListener = object : IALocationListenerSupport() {
            override fun onLocationChanged(location: IALocation) {
                if (locationSource.value == PositioningMethod.SDK) {
                    // Mapping runs in a child coroutine of the producer scope, so the SDK callback
                    // returns at once and any pending mapping is cancelled when the flow closes.
                    launch {
                        trySend(
                            locationToApiGeoLocationMapper.map(
                                location = location,
                                source = locationSource.value.toString(),
                                pageFetcher = floorLevelOrdinalToLevelIdMapper
                            )
                        )
                    }
                    Log.d("GEOFENCE_TEST", "Observing User Location (SDK): $location")
                }
            }
        }

        val regionListener = object : IARegion.Listener {
            override fun onEnterRegion(region: IARegion) {
                Log.d("GEOFENCE_IA_REG_TEST", "[IALocationListener] onEnterRegion: $region.")

                // Only regions whose f is non-null change the source. Entering such a region
                // switches positioning to the SDK, and exiting it switches back to GPS.
                if (region.f != null) {
                    locationSource.value = PositioningMethod.SDK
                }
            }

            override fun onExitRegion(region: IARegion) {
                Log.d("GEOFENCE_IA_REG_TEST", "[IALocationListener] onExitRegion: $region.")

                if (region.f != null) {
                    locationSource.value = PositioningMethod.GPS
                }
            }
        }

        // Register the floor-plan region listener to receive events when switching
        // location-providers
        alriRexLocationManager.registerRegionListener(regionListener)

        // SDK updates are requested even while the source starts as GPS. iaListener drops those
        // fixes until a region entry sets the source to SDK.
        alriRexLocationManager.requestLocationUpdates(
            IALocationRequest.create(),
            iaListener
        )

        // GPS is the initial value of locationSource, so system updates start right away.
        requestGpsAndNetworkUpdates(gpsListener)

        // A StateFlow replays its current value to a new collector, so the GPS branch runs once at
        // start. It requests again with the same listener, which replaces the earlier request
        // rather than adding another one. Switching to SDK stops only the system updates; SDK
        // updates are never removed here.
        locationSource.onEach { source ->
            Log.d("GEOFENCE_TEST", "locationSource changed: $source")
            when (source) {
                PositioningMethod.GPS -> requestGpsAndNetworkUpdates(gpsListener)
                PositioningMethod.SDK -> {
                    gpsListener?.let { gpsListener ->
                        systemLocationManager?.removeLocationUpdates(gpsListener)
                    }
                    alriRexLocationManager.requestLocationUpdates(
                        IALocationRequest.create(),
                        iaListener
                    )
                }
            }
        }.launchIn(this)

        // Keeps the producer alive until the collector cancels. It then unregisters every listener
        // registered above, so no callbacks outlive the collection.
        awaitClose {
            gpsListener?.let { locationListener ->
                systemLocationManager?.removeLocationUpdates(
                    locationListener
                )
            }
            gpsListener = null
            alriRexLocationManager.removeLocationUpdates(iaListener)
            alriRexLocationManager.unregisterRegionListener(regionListener)
        }
    }

    /**
     * A new collector first receives null, or the latest mapped event, and consecutive equal
     * events are conflated.
     */
    override fun observeGeoFences(): Flow<ApiGeoFenceEvent?> = geoFenceState.asStateFlow()

    private fun onGeofenceEvent(event: IAGeofenceEvent) {
        Log.d(
            "GEOFENCE_IA_GEO_TEST", "[IALocationListener] IAGeofenceEvent: $event."
        )

        // Attaches the trace id currently reported by the SDK manager's extra info to the mapped
        // event.
        val geoFenceEvent = geoFenceEventToApiGeoFenceEventMapper.toGeofenceEvent(event, alriRexLocationManager.extraInfo.traceId)
        Log.d(
            "GEOFENCE_TEST",
            "[IALocationListener] Geofencing data: ${geoFenceEvent.geoFenceTransition} ${
                geoFenceEvent.triggeredGeoFences.joinToString(transform = GeoFenceFormatter::format)
            }"
        )

        // The save is launched asynchronously, so the state update on the next line can be seen
        // before persistence finishes.
        saveGeoFences(event.triggeringGeofences)
        geoFenceState.value = geoFenceEvent
    }

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Its create method takes only the context, saver, keys provider and page fetcher.
     */
    fun interface GeoFencingManagerFactory {
        fun create(
            context: Context,
            geoFenceSaver: GeoFenceSaver,
            keysProvider: AlriRexKeysProvider,
            roomMapper: PageFetcher,
        ): AlriRexGeoFencingManager
    }


    private val state = lazy {
        AlriRexIdProvider(context, alriRexKeysProvider)
    }

    /**
     * Keys are read once at construction. Changing them afterwards does not affect the already
     * created IALocationManager.
     */
    private val keys = alriRexKeysProvider()
    private val alriRexLocationManager = IALocationManager.create(
        context,
        bundleOf(IALocationManager.EXTRA_API_KEY to keys.apiKey,
            IALocationManager.EXTRA_API_SECRET to keys.apiKeySecret)
    )

    /**
     * The safe cast yields null if the service is unavailable, and every system-location call
     * below is then skipped through ?. chains.
     */
    private val systemLocationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private val geofencingSupported: Boolean = true
    private val positioningSupported: Boolean = true

    private val geoFenceState = MutableStateFlow<ApiGeoFenceEvent?>(null)
    private val locationSource = MutableStateFlow(PositioningMethod.GPS)

    /**
     * The lint check is suppressed, so callers must already hold location permission; without it
     * the platform throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    private fun LocationManager.removeLocationUpdates(listener: LocationListenerCompat) {
        LocationManagerCompat.removeUpdates(this, listener)
    }

    @SuppressLint("MissingPermission")
    private fun LocationManager.requestLocationUpdates(
        provider: String,
        listener: LocationListenerCompat
    ) {
        // Asks for updates at most every 250 ms and only after at least 5 m of movement, delivered
        // on the main looper. For example, a 3 m move produces no callback.
        LocationManagerCompat.requestLocationUpdates(
            this,
            provider,
            LocationRequestCompat.Builder(250).setMinUpdateDistanceMeters(5f).build(),
            listener,
            Looper.getMainLooper()
        )
    }

    /**
     * Feeds GPS and network fixes into the same listener. It does nothing if the listener or the
     * system manager is null.
     */
    private fun requestGpsAndNetworkUpdates(gpsListener: LocationListenerCompat?) {
        gpsListener?.let { locationListener ->
            systemLocationManager?.let { manager ->
                manager.requestLocationUpdates(
                    provider = LocationManager.GPS_PROVIDER,
                    listener = locationListener
                )
                manager.requestLocationUpdates(
                    provider = LocationManager.NETWORK_PROVIDER,
                    listener = locationListener
                )
            }
        }
    }

    private val geofenceListener = IAGeofenceListener { event ->
        onGeofenceEvent(event)
    }

    /**
     * Kotlin runs initializers in textual order. This block must stay below
     * alriRexLocationManager, geoFenceState, geofenceListener and scope, because it uses all of
     * them.
     */
    init {
        // Create a geofence request.
        val request = IAGeofenceRequest.Builder()
            .withCloudGeofences(true)
            .build()

        // Saves whatever geofences the builder put into the request before the cloud query
        // answers; cloud results arrive later through geofenceListener.
        val geofences: List<IAGeofence> = request.geofences
        saveGeoFences(geofences)

        // Watches the result of cloud geofence query.
        alriRexLocationManager.addGeofences(request, geofenceListener)

        collectGeoFenceState()
    }

    private fun collectGeoFenceState() {
        // Typed as a plain Flow so the general distinctUntilChanged operator applies
        (geoFenceState.asStateFlow() as Flow<ApiGeoFenceEvent?>).distinctUntilChanged()
            .launchIn(this)
    }

    /**
     * Fire-and-forget: the mapping and the saver call run on the main scope, and nothing here
     * waits for them to finish.
     */
    private fun saveGeoFences(geofences: List<IAGeofence>) {
        launch {
            saveApiGeoFences.saveGeoFences(geoFenceToApiGeoFenceMapper.mapGeofences(geofences))
        }
    }
}
