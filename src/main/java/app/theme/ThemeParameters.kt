/*
 * Pairs optional Material colors and typography; either may be null when not derived.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography

data class ThemeParameters(
    val colors : Colors?,
    val typography: Typography?
)
