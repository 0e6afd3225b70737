package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance

/**
 * Black on light colors, white on dark ones.
 */
fun Color.onColorOf(): Color = if (luminance() > 0.5f) Color.Black else Color.White

/**
 * [other] drawn over this color; without [other], the plain "on" color of this one.
 */
fun Color.blendWith(other: Color): Color =
    if (other != Color.Unspecified) other.compositeOver(this) else onColorOf()
