package app.themeutils

import android.content.res.TypedArray
import android.util.TypedValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/**
 * A font family read from a theme attribute.
 */
data class FontResource(val fontFamily: FontFamily)

/**
 * The color at [index], or [Color.Unspecified] when the attribute has no value.
 */
fun TypedArray.getColor(index: Int): Color =
    if (hasValue(index)) Color(getColor(index, 0)) else Color.Unspecified

/**
 * The font family at [index]: one of the generic family names, or a font resource; null otherwise.
 */
fun TypedArray.getFontResource(index: Int): FontResource? {
    val value = TypedValue()
    if (!getValue(index, value) || value.type != TypedValue.TYPE_STRING) return null
    return when (value.string?.toString()) {
        "sans-serif" -> FontResource(FontFamily.SansSerif)
        "serif" -> FontResource(FontFamily.Serif)
        "monospace" -> FontResource(FontFamily.Monospace)
        "cursive" -> FontResource(FontFamily.Cursive)
        else -> if (value.resourceId != 0) FontResource(FontFamily(Font(value.resourceId))) else null
    }
}
