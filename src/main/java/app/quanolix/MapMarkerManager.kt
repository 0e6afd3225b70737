/*
 * Places label and icon markers on a GoogleMap and fades label markers in or out so overlapping
 * labels don't crowd the screen. The add methods build each marker once and register it in two
 * tables: the markers table maps options to their Marker, and the groups table maps each group to
 * the options it added. New label markers start fully transparent, so they only appear after
 * updateMarkerVisibilities runs. That pass projects each label to a screen rectangle and keeps the
 * larger-radius label where rectangles overlap. The remove methods take markers off the map and
 * out of both tables.
 */
package app.quanolix

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor
import app.solrarix.marker.IconMarker
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker
import app.solrarix.marker.MapMarkerIcon
import app.solrarix.marker.MapMarkerOptions
import app.solrarix.marker.PlaceType
import app.solrarix.marker.PoiMapItem
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ViewIds
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import de.elmenex.messeapp.core.solrarix.googlemaps.RoundedLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.yield

/**
 * GoogleMap is the only assisted constructor argument, so each instance is bound to one map for
 * its lifetime.
 */
class MapMarkerManager @dagger.assisted.AssistedInject constructor(@dagger.assisted.Assisted private val googleMap: GoogleMap) {

    /**
     * Pixel size of a rendered label bitmap, copied back onto the label's width and height.
     */
    private data class Dimension(val width: Int, val height: Int)

    /**
     * Pairs a map marker with whether it came from the markers table (true) or was just added to
     * the map (false); addMarkers destructures it to decide whether to register it.
     */
    private data class GMMarker(
        val marker: Marker,
        val cached : Boolean
    )

    /**
     * Live Marker for each options object added through addMarkers; visibility passes look up here
     * and skip options that have no entry.
     */
    private val markers = mutableMapOf<MapMarkerOptions, Marker>()
    /**
     * Options added per group, read by getMarkersFor and trimmed by removeMarkers.
     */
    private val groups = mutableMapOf<ItemGroup, MutableList<MapMarkerOptions>>()

    @dagger.assisted.AssistedFactory
    interface Factory {
        fun create(map: GoogleMap): MapMarkerManager
    }

    /**
     * Builds a box of the label's stored width and height centred on its projected point. For a
     * 120x40 label centred at (200, 300), w=60 and h=20, giving left 140, top 280, right 260,
     * bottom 320.
     */
    private suspend fun screenRect(options : MapMarkerOptions) : Rect {
        val center = calcMarkerScreenCenter(options)
        val w = (options.width / 2).toInt()
        val h = (options.height / 2).toInt()
        val tl = Point(center.x - w, center.y + h)
        val br = Point(center.x + w, center.y - h)
        return Rect(tl.x, br.y, br.x, tl.y)
    }

    /**
     * Emits each options object paired with its screen box, one at a time, so the collector can
     * decide visibility in input order.
     */
    private fun screenRects(options: Iterable<MapMarkerOptions>) = flow {
        options.forEach { emit(it to screenRect(it)) }
    }.flowOn(Dispatchers.Default)

    /**
     * Fades a marker's alpha over 300 ms on the main thread, then calls onEnd. A marker already in
     * the target state gets no animation: alpha above zero counts as shown, exactly zero as
     * hidden. onEnd still runs at once in that case.
     */
    private suspend fun visibility(marker: Marker, visible: Boolean , onEnd : ((Marker) -> Unit)? = null) {
        withContext(Dispatchers.Main) {
            if(visible && marker.alpha > 0 || !visible && marker.alpha == 0f) {
                onEnd?.invoke(marker)
                return@withContext
            }

            val fromAlpha = if(visible) 0f else 1f
            val toAlpha = if(visible) 1f else 0f


            // The "alpha" property name makes the animator call the marker's alpha setter on each
            // frame.
            val animator = ObjectAnimator.ofFloat(marker, "alpha",  fromAlpha, toAlpha)

            animator.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    marker.alpha = fromAlpha
                }
                override fun onAnimationEnd(animation: Animator) {
                    marker.alpha = toAlpha
                    onEnd?.invoke(marker)
                }
            })
            animator.addUpdateListener { }

            animator.duration = 300
            animator.start()
        }
    }

     /**
      * Only label markers take part; icon markers are never faded here. Labels are checked
      * greedily in input order against the boxes accepted so far, so an earlier label can later be
      * displaced by a larger one.
      */
     suspend fun updateMarkerVisibilities(items : Iterable<ItemGroup>) {
        withContext(Dispatchers.Default) {
            // Reverse lookup from options to the group that owns them; if options appear in
            // several groups, the last group wins.
            val allMarkers = mutableMapOf<MapMarkerOptions, ItemGroup>()
            items.forEach {
                it.markerOptions
                    .forEach { options ->
                        allMarkers[options] = it
                    }
            }

            val visibleMarkers = mutableMapOf<Rect, MapMarkerOptions>()

            items
                .flatMap { item ->
                    item.markerOptions
                        .filterIsInstance<LabelMarker>()
                }
                .let(::screenRects)
                .collect { (options, rect) ->
                    val group = allMarkers[options]

                    // visibleMarkers is carried across iterations, so each decision sees every box
                    // accepted earlier in this pass.
                    val (visible, hidden) = determineVisibilities(group, options, rect, visibleMarkers)

                    // fade out all hidden markers
                    hidden.forEach {
                        // Options that never received a Marker have nothing to fade and are
                        // skipped.
                        val hiddenMarker = markers[it] ?: return@forEach
                        visibility(hiddenMarker, false)
                    }

                    if(visible != null) {
                        showMarker(visible, allMarkers)
                    }
                }
        }
    }

    /**
     * For a PoiMapItem, the whole group is faded in, not just the label that won the overlap
     * check; any other group shows only that one marker.
     */
    private suspend fun showMarker(options : MapMarkerOptions, allMarkers : Map<MapMarkerOptions, ItemGroup>) {

        val poiItem = allMarkers[options]?.takeIf { it is PoiMapItem }

        if (poiItem == null) {
            val visibleMarker = markers[options] ?: return
            visibility(visibleMarker, true)
            return
        }

        poiItem.markerOptions.forEach {
            val marker = markers[it] ?: return@forEach
            visibility(marker, true)
        }
    }


    private fun wrapMarker(
        marker: Marker,
        cached: Boolean
    ) : GMMarker {
        return GMMarker(
            marker, cached
        )
    }


    private fun createMarker(marker: IconMarker): Marker? {
        val options = MarkerOptions()
            .position(marker.position)
            .icon(marker.mapIcon.descriptor)
            .title(marker.tooltip)
            .zIndex(marker.size)
        if (marker.mapIcon is MapMarkerIcon.Favorite) {
            options.anchor(0.5f, 1.17f)
        }
        // Copies the options' tag onto the Marker so code reading the Marker can find its source;
        // returns null if the map does not add the marker.
        return googleMap.addMarker(options)?.also { it.tag = marker.tag }
    }

    private fun createLabelMarker(label: LabelMarker): Marker? {
        val (m, dims) = createBitmapMarker(googleMap, label) ?: return null
        // These sizes are what screenRect later halves, so a label must go through here before it
        // can be positioned for overlap checks.
        label.width = dims.width.toDouble()
        label.height = dims.height.toDouble()
        return m
    }

    /**
     * Reuses an existing Marker for the same options instead of adding a duplicate to the map.
     */
    private fun getOrCreateMarker(options: MapMarkerOptions): GMMarker? {
        val cached = markers[options]
        if (cached != null) {
            return wrapMarker(cached, cached = true)
        }

        return when (options) {
            is LabelMarker -> createLabelMarker(options)
            is IconMarker -> createMarker(options)
        }?.let { wrapMarker(it, cached = false) }
    }

    private fun createBitmapMarker(
        map: GoogleMap,
        label: LabelMarker
    ): Pair<Marker, Dimension>? {

        // POI labels get the composite view from createPoiView; other labels get a plain
        // RoundedLayout with only the text.
        val isPoi = label.tag.type == PlaceType.POI

        val context = AppGlobals.cache.component.context

        val contentView = if (isPoi) {
            createPoiView(label)
        } else {
            RoundedLayout(
                context,
                null,
                0,
                null,
                label.text,
                false,
                null,
            )
        }

        // IconGenerator draws the content view inside the marker background with no padding, and
        // the bitmap's size becomes the label's size.
        val iconGenerator = IconGenerator(context).apply {
            setContentView(contentView)
            setBackground(AppCompatResources.getDrawable(context, DrawableIds.marker_background))
            setContentPadding(0, 0, 0, 0)
        }
        val bitmap = iconGenerator.makeIcon(label.text)

        val options = buildMarkerOptions(isPoi, label.position, bitmap, label.visible, label.size)

        val marker = map.addMarker(options) ?: return null
        marker.tag = label.tag
        return marker to Dimension(bitmap.width, bitmap.height)
    }

    private fun createPoiView(label: LabelMarker): View {
        val context = AppGlobals.cache.component.context

        val namedIcon = label.icon as? MapMarkerIcon.NamedIcon
        val bitmap = namedIcon?.bitmap

        val color = if (label.visible) {
            // Visible POIs take their colour from the tooltip string, which Color.parseColor must
            // accept or it throws; hidden ones are grey.
            Color.parseColor(label.tooltip)
        } else {
            ComposeColor.Gray.toArgb()
        }

        val view = RoundedLayout(
            context,
            null,
            0,
            bitmap,
            label.text,
            label.visible,
            label.tooltip,
            color,
            ComposeColor.White.toArgb(),
        )

        // This generator is used only to render the view once and learn its pixel size, which
        // sizes the MapMarkerView below.
        val dummyIconGenerator = IconGenerator(context).apply {
            setContentView(view)
            setBackground(AppCompatResources.getDrawable(context, DrawableIds.marker_background))
            setContentPadding(0, 0, 0, 0)
        }

        val dummyBitmap = dummyIconGenerator.makeIcon(label.text)

        (view.parent as ViewGroup).removeView(view)

        val markerView = MapMarkerView(
            context,
            null,
            0,
            label.visible,
            label.tooltip,
            dummyBitmap.width,
            dummyBitmap.height
        )

        // The layout's RoundedLayout is replaced by the measured view at the same child index,
        // keeping its position among siblings.
        val placeholder = markerView.findViewById<RoundedLayout>(ViewIds.rounded_layout)

        val parent = placeholder.parent as ViewGroup
        val index = parent.indexOfChild(placeholder)
        parent.removeView(placeholder)
        parent.addView(view, index)

        return markerView
    }

    private fun buildMarkerOptions(
        isPoi : Boolean,
        position: LatLng,
        bitmap: Bitmap,
        visible: Boolean,
        zIndex: Float
    ): MarkerOptions {

        // Both branches start at alpha 0, so a new label stays invisible until a visibility pass
        // fades it in. POIs keep the default anchor and use z-index 80 when visible; other labels
        // are centred on their position.
        val options = if (isPoi) {
            MarkerOptions()
                .position(LatLng(position.latitude, position.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .alpha(0f)
                .zIndex(if (visible) 80f else zIndex)
        } else {
            MarkerOptions()
                .position(LatLng(position.latitude, position.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .alpha(0f)
                .zIndex(zIndex)
        }
        return options
    }

    /**
     * Projection is read on the main thread, so each box calculation briefly switches there from
     * the flow's Default dispatcher.
     */
    private suspend fun calcMarkerScreenCenter(options: MapMarkerOptions) : Point {
        return withContext(Dispatchers.Main) {
            googleMap.projection.toScreenLocation(options.position)
        }
    }

    /**
     * Returns the options to show, or null, plus the options to hide. A radius of 100 or more, or
     * a visible group, always wins and hides nothing. Otherwise the label wins only if every
     * overlapping accepted box has a strictly smaller radius, and a box with no entry counts as 0.
     * With no overlaps, the label wins. Example: a radius-50 label over boxes of radius 30 and 40
     * is shown and hides both, but over a radius-50 or radius-60 box it is hidden itself.
     */
    private suspend fun determineVisibilities(
        group: ItemGroup?,
        options : MapMarkerOptions,
        rect : Rect,
        visibleRects : MutableMap<Rect, MapMarkerOptions>
    ) : Pair<MapMarkerOptions?, List<MapMarkerOptions>> {

        val hidden = mutableListOf<MapMarkerOptions>()

        if(options.radius >= 100 || group != null && group.isVisible) {
            // Rect compares by coordinates, so a later label with an identical box replaces the
            // earlier entry.
            visibleRects[rect] = options
            return options to hidden
        }

        val intersects = rect.intersectingRects(visibleRects.keys)
        val smaller = intersects.all { (visibleRects[it]?.radius ?: 0.0) < options.radius }

        return if(smaller) {
            visibleRects[rect] = options
            intersects.forEach {
                hidden.add(visibleRects.remove(it) ?: return@forEach)
            }
            options to hidden
        } else {
            hidden.add(options) // don't display overlapping smaller markers
            null to hidden
        }
    }

    private suspend fun Rect.intersectingRects(rects: Set<Rect>) = withContext(Dispatchers.Default) {
        rects.filter { Rect.intersects(this@intersectingRects, it) }
    }

    suspend fun addAllMarkers(items: Iterable<ItemGroup>, onMarker: (suspend (MapMarkerOptions, Marker, Boolean) -> Unit)? = null) {
        withContext(Dispatchers.Main) {
            items.forEach {
                addAllMarkers(it, onMarker)
            }
        }
    }

    private suspend fun addAllMarkers(group: ItemGroup, onMarker: (suspend (MapMarkerOptions, Marker, Boolean) -> Unit)?) {
        withContext(Dispatchers.Main) {
            addMarkers(group, group.markerOptions, onMarker)
        }
    }

    /**
     * Options already in the markers table are passed to onMarker with cached=true but are not
     * registered again. yield after each item lets other coroutines run between map insertions.
     */
    suspend fun addMarkers(group : ItemGroup, options : Iterable<MapMarkerOptions>, onMarker: (suspend (MapMarkerOptions, Marker, Boolean) -> Unit)? = null) {
        options.forEach {
            getOrCreateMarker(it)?.let { (marker, cached) ->
                if (!cached) {
                    markers[it] = marker
                    groups.getOrPut(group) { mutableListOf() } += it
                }
                onMarker?.invoke(it, marker, cached)
            }
            yield()
        }
    }

    /**
     * Returns a copy, so callers can't change the groups table.
     */
    fun getMarkersFor(mapItem : ItemGroup) : List<MapMarkerOptions> {
        return groups[mapItem]?.toList().orEmpty()
    }

    suspend fun removeAllMarkers(items: Iterable<ItemGroup>) {
        withContext(Dispatchers.Main) {
            items.forEach {
                removeAllMarkers(it)
            }
        }
    }

    suspend fun removeAllMarkers(group: ItemGroup) {
        withContext(Dispatchers.Main) {
            group.removeMarkers(group.markerOptions)
        }
    }

    /**
     * If the group was never registered, it returns before removing any markers from the map.
     * Removed options are dropped from the group's list, and the group entry goes away once the
     * list is empty.
     */
    fun ItemGroup.removeMarkers(options: Iterable<MapMarkerOptions>) {
        val group = groups[this] ?: return
        group.removeAll(options.toSet())
        if (group.isEmpty()) {
            groups.remove(this)
        }
        options.forEach {
            // Removing from the table also takes the Marker off the map; options without a Marker
            // are ignored.
            markers.remove(it)?.remove()
        }
    }

    companion object
}
