/*
 * Immutable pair of an SVG icon name and its display text.
 */
package app.stopline

data class StopLineInfo(val svgIconName: String, val text: String)
