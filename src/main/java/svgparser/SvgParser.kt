package svgparser

import android.content.res.AssetManager
import android.graphics.Picture
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * An SVG document read with AndroidSVG. A given colour (for example "#FF0000") fills every shape
 * when the picture is rendered.
 */
class SvgParser private constructor(private val svg: SVG, private val color: String?) {

    private var mode = SvgMode.DEFAULT

    fun setMode(mode: SvgMode) {
        this.mode = mode
    }

    fun renderPicture(): Picture = svg.renderToPicture(renderOptions())

    fun renderScaledPicture(width: Int, height: Int): Picture = svg.renderToPicture(width, height, renderOptions())

    fun getPicture(): Picture = renderPicture()

    private fun renderOptions(): RenderOptions =
        RenderOptions().apply { color?.let { css("* { fill: $it; }") } }

    companion object {
        /**
         * Null when the stream holds no valid SVG.
         */
        @JvmStatic
        fun parse(stream: InputStream, color: String?): SvgParser? =
            try {
                SvgParser(SVG.getFromInputStream(stream), color)
            } catch (e: SVGParseException) {
                null
            }

        /**
         * Null for a null path, a missing asset or an invalid SVG.
         */
        @JvmStatic
        fun parseAsset(assets: AssetManager, path: String?, color: String?): SvgParser? =
            try {
                path?.let { SvgParser(SVG.getFromAsset(assets, it), color) }
            } catch (e: SVGParseException) {
                null
            } catch (e: IOException) {
                null
            }
    }
}
