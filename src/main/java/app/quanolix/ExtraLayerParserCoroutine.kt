/*
 * Turns the line and polygon features of a GeoJSON layer into polyline and polygon options, and
 * stores both lists on the plan builder. Each feature is styled from its stroke, stroke-width,
 * stroke-opacity, fill and fill-opacity properties, using parseColor and toIntPx. Features with
 * other geometry types are skipped.
 */
package app.quanolix

import app.extensions.toIntPx
import app.solrarix.marker.SolraRix
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonPolygon

/**
 * Überträgt die Linien- und Polygonelemente der zusätzlichen Ebene
 * [extraLayers] in den [SolraRix.SolraRixBuilder] und gibt diesen zurück.
 */
internal suspend fun SolraRixDataManager.parseExtraLayer(
    extraLayers: GeoJsonLayer, planBuilder: SolraRix.SolraRixBuilder
): SolraRix.SolraRixBuilder {
    val polylines = mutableListOf<PolylineOptions>()
    val polygons = mutableListOf<PolygonOptions>()
    for (layer in extraLayers.features) {
        when (val geometry = layer.geometry) {
            is GeoJsonLineString, is GeoJsonMultiLineString -> {
                val line = PolylineOptions()
                    .zIndex(50F)
                // A missing or unparseable stroke-width falls back to 2 before conversion, so
                // every line still gets a width.
                line.width(
                    (layer.getProperty("stroke-width")?.toFloatOrNull() ?: 2F).toIntPx().toFloat()
                )
                // When parseColor yields null, the option keeps its default color.
                parseColor(layer.getProperty("stroke"), layer.getProperty("stroke-opacity")?.toFloatOrNull())?.let {
                    line.color(it.toInt())
                }
                // The line is styled before its geometry type is split, so that multi-line parts
                // can copy its zIndex, width and color.
                when (geometry) {
                    is GeoJsonLineString ->
                        line.addAll(geometry.coordinates)

                    is GeoJsonMultiLineString ->
                        geometry.lineStrings.forEach {
                            // Each part gets its own polyline with the same style, so separate
                            // parts are not joined.
                            polylines += PolylineOptions()
                                .zIndex(line.zIndex)
                                .width(line.width)
                                .color(line.color)
                                .addAll(it.coordinates)
                        }
                }
                // Only a single line string adds line itself; for a multi-line string it serves
                // only as a style template and is dropped.
                if (geometry is GeoJsonLineString) polylines += line
            }
            is GeoJsonPolygon -> {
                val polygon = PolygonOptions()
                    .zIndex(50F)
                polygon.strokeWidth(
                    (layer.getProperty("stroke-width")?.toFloatOrNull() ?: 2F).toIntPx().toFloat()
                )
                parseColor(layer.getProperty("stroke"), layer.getProperty("stroke-opacity")?.toFloatOrNull())?.let {
                    polygon.strokeColor(it.toInt())
                }
                parseColor(layer.getProperty("fill"), layer.getProperty("fill-opacity")?.toFloatOrNull())?.let {
                    polygon.fillColor(it.toInt())
                }
                // The outer ring becomes the outline and any inner rings are added as holes.
                geometry.coordinates.firstOrNull()?.let { polygon.addAll(it) }
                geometry.coordinates.drop(1).forEach { polygon.addHole(it) }
                // A polygon whose coordinate list is empty is still added, just without points or
                // holes.
                polygons += polygon
            }
        }
    }
    // Both lists are set even when they are empty, and the same builder is returned so the caller
    // can keep chaining.
    return planBuilder
        .setExtraPolygons(polygons)
        .setExtraPolylines(polylines)
}
