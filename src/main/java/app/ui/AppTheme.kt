/*
 * Wraps Compose content in a MaterialTheme built from the context's AppCompat theme, falls back to
 * the enclosing MaterialTheme values where the conversion yields null, and gives content
 * onBackground as its default color. The top-level ThemedContent and the object's ThemedContent
 * both delegate straight to AppTheme.
 */
package app.ui

import android.util.TypedValue
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.res.AttrIds
import app.theme.createAppCompatTheme

@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the context theme, so the conversion reruns only when that theme changes.
    val composeTheme = remember(context.theme) { context.createAppCompatTheme(true, true) }

    // onSecondary is taken from the current theme attribute
    val onSecondaryColor = TypedValue().run {
        // With resolveRefs true, a reference is followed to its final value, and data is then read
        // as the ARGB color.
        context.theme.resolveAttribute(AttrIds.onSecondaryColor, this, true)
        data
    }

    MaterialTheme(
        colors = composeTheme.colors?.copy(
            onSecondary = Color(onSecondaryColor),
        ) ?: MaterialTheme.colors,
        typography = composeTheme.typography ?: MaterialTheme.typography,
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(10.dp))
    ) {
        // Inside this block, MaterialTheme.colors already reads the colors passed above, so
        // onBackground comes from the new theme.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colors.onBackground, content)
    }
}

/**
 * Content drawn in the app's theme.
 */
@Composable
fun ThemedContent(content: @Composable () -> Unit) = AppTheme(content)

object AppTheme {
    @Composable
    fun ThemedContent(content: @Composable () -> Unit) = AppTheme(content)
}
