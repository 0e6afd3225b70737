/*
 * Keeps track of the Google Map polygons built from StyledPolygon items. It indexes them by item,
 * as a list, and by the item's id, which is also set as each polygon's tag. Adding and removing
 * run on the main dispatcher, and adding yields after each polygon. Listeners hear about new
 * polygons with update=false, and about polygons that are re-added or replayed with update=true.
 * showItemIfHidden measures an item's bounds, checks whether its corners are on screen, and if not
 * chains camera animations with gestures turned off.
 */
package app.quanolix

import android.graphics.Rect
import app.solrarix.marker.StyledPolygon
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Manages the polygons of styled map items on a [GoogleMap].
 */
class PolygonManager @dagger.assisted.AssistedInject constructor(@dagger.assisted.Assisted private val map: GoogleMap) {
    private val polygonsByItem = mutableMapOf<StyledPolygon<*>, MutableList<Polygon>>()
    /**
     * This map holds one polygon per id, so when an item has several polygon options, the last one
     * added replaces the earlier ones here.
     */
    private val polygonsByTag = mutableMapOf<String, Polygon>()

    var polygonListener: ((item: StyledPolygon<*>, polygon: Polygon, update: Boolean) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                polygonsByItem.forEach { (item, polygons) ->
                    polygons.forEach { value(item, it, true) }
                }
            }
        }

    var removedListener: ((item: StyledPolygon<*>) -> Unit)? = null

    suspend fun addPolygons(items: Iterable<StyledPolygon<*>>) {
        withContext(Dispatchers.Main) {
            items.forEach {
                addItemPolygons(it)
            }
        }
    }

    /**
     * An item that is already tracked gets no new polygons; the listener is only notified again
     * with update=true.
     */
    suspend fun addItemPolygons(item: StyledPolygon<*>) {
        withContext(Dispatchers.Main) {
            val polygons = polygonsByItem[item]
            when (polygons) {
                null -> addPolygonsToMap(item)
                else -> polygonListener?.let { listener ->
                    polygons.forEach { polygon ->
                        listener(item, polygon, true)
                    }
                }
            }
        }
    }

    /**
     * This runs inside the Main context of addItemPolygons. Calling yield after each polygon lets
     * other main-thread work run during large batches.
     */
    private suspend fun addPolygonsToMap(item: StyledPolygon<*>) {

        item.polygonOptions.forEach { polygonOptions ->
            val polygon = map.addPolygon(polygonOptions)
            polygon.tag = item.id
            polygonsByTag[item.id] = polygon
            polygonsByItem.getOrPut(item) {
                mutableListOf()
            }.add(polygon)
            polygonListener?.invoke(item, polygon, false)
            yield()
        }
    }


    /**
     * The result is the smallest bounds that includes every vertex of every polygon of the item.
     */
    private fun computeBounds(polygons: List<Polygon>): LatLngBounds? {
        val builder = LatLngBounds.builder()

        polygons.forEach { polygon ->
            polygon.points.forEach { lng: LatLng ->
                builder.include(lng)
            }
        }
        return builder.build()
    }

    private fun isPointVisible(rect: Rect, lng: LatLng, projection: Projection): Boolean {
        val point = projection.toScreenLocation(lng)
        return rect.contains(point.x, point.y)
    }

    private fun areBoundsVisible(bounds: LatLngBounds, visibleRect: Rect): Boolean {
        val projection = map.projection
        // The bounds count as visible only when both the southwest and northeast corners project
        // to screen points inside visibleRect.
        return isPointVisible(visibleRect, bounds.southwest, projection) && isPointVisible(visibleRect, bounds.northeast, projection)
    }

    private fun focusOnBounds(bounds: LatLngBounds, visibleRect: Rect) {
        // first move the camera to the center of the bounds, keeping zoom and bearing;
        // if the bounds are still not visible afterwards, animate to fit them
        val cameraBuilder = CameraPosition.Builder()
        cameraBuilder.target(bounds.center)
        // Zoom and bearing are copied from the current camera, so the first step only pans to the
        // bounds' center.
        cameraBuilder.zoom(map.cameraPosition.zoom)
        cameraBuilder.bearing(map.cameraPosition.bearing)

        val position = cameraBuilder.build()
        // Gestures stay off until the chain ends, through onCancel here or through the callbacks
        // of animateToBounds.
        map.uiSettings.setAllGesturesEnabled(false)
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position), 300, object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                // still not visible: fit the bounds while gestures stay turned off
                if (!areBoundsVisible(bounds, visibleRect)) {
                    // animateToBounds turns gestures back on when it finishes or is cancelled.
                    animateToBounds(bounds)
                } else {
                    map.uiSettings.setAllGesturesEnabled(true)
                }
            }

            override fun onCancel() {
                map.uiSettings.setAllGesturesEnabled(true)
            }
        })
    }

    private fun animateToBounds(bounds: LatLngBounds) {
        map.uiSettings.setAllGesturesEnabled(false)
        // The bounds are fitted with 100 px of padding over 800 ms.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100), 800, object : GoogleMap.CancelableCallback {
            override fun onCancel() {
                map.uiSettings.setAllGesturesEnabled(true)
            }

            override fun onFinish() {
                map.uiSettings.setAllGesturesEnabled(true)
            }
        })
    }

    suspend fun removePolygons(items: Iterable<StyledPolygon<*>>) {
        withContext(Dispatchers.Main) {
            items.forEach {
                removeItemPolygons(it)
            }
        }
    }

    suspend fun removeItemPolygons(item: StyledPolygon<*>) =
        withContext(Dispatchers.Main) {
            // An item that is not tracked returns null here, so nothing is removed, yet
            // removedListener is still called.
            polygonsByItem.remove(item)?.forEach {
                // The tag holds the item id, so this clears that id's entry from polygonsByTag.
                polygonsByTag.remove(it.tag)
                it.remove()
            }
            removedListener?.invoke(item)
        }

    /**
     * This is not a suspend function and it reads the map projection and camera, so it must be
     * called on the main thread. It does nothing for an item that has no polygons.
     */
    fun showItemIfHidden(mapItem: StyledPolygon<*>, visibleRect: Rect) {
        polygonsByItem[mapItem]?.let { polygons ->
            computeBounds(polygons)?.let { bounds ->
                if (!areBoundsVisible(bounds, visibleRect)) {
                    focusOnBounds(bounds, visibleRect)
                }
            }
        }
    }

    /**
     * For an id with several polygons, this returns the one added last.
     */
    fun getPolygonByTag(tag: String): Polygon? = polygonsByTag[tag]

    @dagger.assisted.AssistedFactory
    interface PolygonManagerFactory {
        fun create(googleMap: GoogleMap): PolygonManager
    }
}
