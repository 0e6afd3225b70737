/*
 * Streams the device position as ApiGeoLocation values by registering one listener with both the
 * GPS and network location providers for as long as the returned flow is collected. Each
 * collection registers its own listener and sets the shared active flag. On close it removes that
 * listener and clears the flag. Permission failures during registration surface as DbException.
 */
package positioning

import dagger.hilt.android.qualifiers.ApplicationContext
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import app.geo.mapper.LocationMapper
import app.geofence4.ApiGeoLocation
import app.model2.DbException
import geofencing.GeoFencingManager
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * GPS Positioning Manager
 *
 * Observes the user position through the GPS and network location providers.
 */
class GpsPositioningManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val locationToApiGeoLocationMapper: LocationMapper
) : GeoFencingManager {

    /**
     * Null when the system service is missing or of another type; in that case nothing is
     * registered and the flow emits nothing.
     */
    private val locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private var active: Boolean = false

    companion object

    @Throws(DbException::class)
    override fun observeUserPosition(): Flow<ApiGeoLocation> = callbackFlow {
        // Every fix is tagged "GPS", even one from the network provider; trySend drops a fix
        // instead of suspending when the channel is full or closed.
        var listener: LocationListenerCompat? = LocationListenerCompat { location ->
            trySend(locationToApiGeoLocationMapper.map(location, "GPS"))
            Log.d("PositioningManager", "Observing User Location: $location")
        }
        registerListeners(listener)
        active = true
        // Keeps the producer suspended until the collector cancels; only then are updates removed
        // and the flag cleared.
        awaitClose {
            listener?.let { current ->
                locationManager?.let { manager ->
                    removeUpdates(manager, current)
                }
            }
            listener = null
            active = false
            Log.i("PositioningManager", "Stopped observing user position")
        }
    }

    override val isActive: Boolean get() = active

    @SuppressLint("MissingPermission")
    private fun removeUpdates(manager: LocationManager, listener: LocationListenerCompat) {
        LocationManagerCompat.removeUpdates(manager, listener)
    }

    @SuppressLint("MissingPermission")
    private fun requestProviderUpdates(manager: LocationManager, provider: String, listener: LocationListenerCompat) {
        // Requests updates at most every 250 ms and only after a move of at least 5 m, delivered
        // on the main thread.
        LocationManagerCompat.requestLocationUpdates(
            manager,
            provider,
            LocationRequestCompat.Builder(250)
                .setMinUpdateDistanceMeters(5f)
                .build(),
            listener,
            Looper.getMainLooper(),
        )
    }

    private fun registerListeners(listener: LocationListenerCompat?) {
        try {
            listener?.let {
                locationManager?.let { manager ->
                    requestProviderUpdates(manager, LocationManager.GPS_PROVIDER, it)
                    requestProviderUpdates(manager, LocationManager.NETWORK_PROVIDER, it)
                }
            }
        } catch (e: SecurityException) {
            // Thrown from inside the flow, so the collector receives it when collection starts
            // rather than when observeUserPosition is called.
            throw DbException("Permission not granted: ${e.message}")
        }
    }
}
