/*
 * Places stand logos on a Google map as ground overlays, one per marker, and removes them again.
 * addLogos switches to the main dispatcher and handles each marker in turn: it looks up the stand
 * record, then either turns an existing overlay to match the camera or builds a new one from a
 * bitmap fetched on the IO dispatcher. When the logo-place setting is on, a magenta placeholder
 * labelled with the place's width, height and rotation replaces the fetched image. The overlays
 * map is the only shared state, and it is read and written on the main dispatcher.
 */
package app.quanolix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.solrarix.marker.StandMarker
import app.interests2.IsLogoPlacesShown
import app.res.AppGlobals
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.LogoJson
import bradaro.Stand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException

class StandLogoManager @dagger.assisted.AssistedInject constructor(
    private val isShowStandLogoPlaces: IsLogoPlacesShown,
    @dagger.assisted.Assisted private val googleMap: GoogleMap
) {
    @dagger.assisted.AssistedFactory
    interface StandLogoManagerFactory {
        operator fun invoke(
            googleMap: GoogleMap
        ): StandLogoManager
    }

    /**
     * Holds an overlay for a marker only after it was added to the map. removeLogos clears the
     * entry, and a repeated addLogo for the same marker only re-checks the overlay's bearing.
     */
    private val overlays = mutableMapOf<StandMarker, GroundOverlay>()

    private suspend fun addLogo(marker: StandMarker) {
        return withContext(Dispatchers.Main) {
            val stand = AppGlobals.cache.realm.where(Stand::class.java)
                .equalTo("realmId", marker.id)
                .findFirst()

            // The stand's note serves as the logo URL. With no stand or no note, placeholder mode
            // goes on with an empty URL, which is never fetched because the placeholder is drawn
            // instead; otherwise the marker is skipped.
            val url: String = stand?.note
                ?: if (isShowStandLogoPlaces.isLogoPlacesEnabled()) {
                    ""
                } else {
                    return@withContext
                }

            overlays[marker]?.let(::flipOverlayIfFacingAway)
                ?: addLogoToMap(marker, url)
        }
    }

    private suspend fun addLogoToMap(marker: StandMarker, url: String) {
        // Markers without a logo place get no overlay.
        val logone = marker.feature.typedProperties.logoPlace ?: return

        val bitmap = if (isShowStandLogoPlaces.isLogoPlacesEnabled()) {
            // Placeholder bitmap showing the logo place dimensions instead of the real logo
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { bitmap ->
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.MAGENTA)
                val paint = Paint().apply {
                    textSize = 15f
                    color = Color.WHITE
                }

                canvas.drawText("w: ${logone.width.toFloat()}", 4f, 15f, paint)
                canvas.drawText("h: ${logone.height.toFloat()}", 4f, 35f, paint)
                canvas.drawText("r: ${logone.rotation.toFloat()}", 4f, 55f, paint)
            }
        } else {
            // Loading blocks inside Picasso's get(), so it runs off the main thread; a null result
            // from a failed load means no overlay.
            withContext(Dispatchers.IO) {
                fetchBitmap(url)
            } ?: return
        }

        val scaledWidth = computeLogoScale(logone, bitmap)
        val overlayBearing = logone.rotation
        val overlayPosition = logone.displayPoint

        val overlayOptions = GroundOverlayOptions()
            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
            .let {
                if (isShowStandLogoPlaces.isLogoPlacesEnabled()) {
                    // The placeholder is stretched to the exact place size, so its proportions
                    // match the place.
                    it.position(
                        overlayPosition.toLatLng(),
                        logone.width.toFloat(),
                        logone.height.toFloat()
                    )
                } else {
                    // Only the width is given, and the map derives the height from the bitmap's
                    // aspect ratio.
                    it.position(overlayPosition.toLatLng(), scaledWidth)
                }
            }
            .zIndex(40f)
            .bearing(overlayBearing.toFloat())
            .visible(false)

        val groundOverlay = googleMap.addGroundOverlay(overlayOptions) ?: return

        // The tag stores the marker id, so the overlay can be traced back to its stand.
        groundOverlay.tag = marker.id

        flipOverlayIfFacingAway(groundOverlay)

        groundOverlay.isVisible = true
        overlays[marker] = groundOverlay
    }

    private suspend fun fetchBitmap(url: String): Bitmap? = suspendCancellableCoroutine {
        loadBitmap(url, it::resume)
    }

    // Width of the overlay fitted into the logo place, keeping the bitmap's aspect ratio
    private fun computeLogoScale(logone: LogoJson, bitmap: Bitmap): Float {
        // For a 4×2 place (ratio 2), a 300×100 bitmap (ratio 3) takes the full width of 4, which
        // returns 3.8 after the 0.2 trim. A 100×100 bitmap (ratio 1) gets 4 × 1/2 = 2, which
        // returns 1.8.
        val originalRatio = logone.width / logone.height
        val bitmapRatio = bitmap.width.toDouble() / bitmap.height
        val scaledWidth =
            if (originalRatio < bitmapRatio) logone.width
            else logone.width * (bitmapRatio / originalRatio)
        return scaledWidth.toFloat().let { if (it > 0.2f) it - 0.2f else it }
    }

    // Turns the overlay by 180 degrees when it would appear upside down for the current camera bearing
    private fun flipOverlayIfFacingAway(overlay: GroundOverlay) {
        // With the camera at 200 and the overlay at 30, the difference is 170, so the overlay
        // turns to 210. With the camera at 10 and the overlay at 100, −90 becomes 270, and the
        // overlay stays as it is.
        val rotation = (googleMap.cameraPosition.bearing - overlay.bearing)
            .let { bearing -> if (bearing < 0) 360 + bearing else bearing }
        if (rotation in 120f..240f) {
            overlay.bearing = (overlay.bearing + 180) % 360
        }
    }

    private fun loadBitmap(url: String, callback: ((Bitmap?) -> Unit)?) {
        val bitmap = try {
            Picasso.get()
                .load(url)
                .config(Bitmap.Config.ARGB_8888)
                .get()
        } catch (e: IOException) {
            null
        }

        callback?.invoke(bitmap)
    }

    suspend fun addLogos(markers: Iterable<StandMarker>) = withContext(Dispatchers.Main) {
        markers.forEach { marker ->
            addLogo(marker)
            // Gives other work on the main dispatcher a turn between markers, and is a point where
            // cancellation can take effect.
            yield()
        }
    }

    suspend fun removeLogos(markers: Iterable<StandMarker>) = withContext(Dispatchers.Main) {
        markers.forEach { marker ->
            overlays.remove(marker)?.remove()
        }
    }

    companion object
}
