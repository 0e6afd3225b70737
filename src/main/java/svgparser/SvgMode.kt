package svgparser

/**
 * How a parsed SVG is rendered; icons use the default rendering.
 */
enum class SvgMode {
    DEFAULT
}
