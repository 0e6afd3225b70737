/*
 * Draws a full-width, 4dp-tall shadow strip: ShadowGradientDown fades from translucent black at
 * the top to transparent at the bottom, and ShadowGradientUp runs the other way, so the strip can
 * sit under or over an edge.
 */
package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ShadowGradientDown() {
    val gradient = Brush.verticalGradient(
        listOf(
            Color(0x1F000000),
            Color.Transparent
        )
    )

    Canvas(modifier = Modifier
        .fillMaxWidth()
        .height(4.dp)) {
        // With no offset or size given, drawRect fills the whole canvas with the gradient.
        drawRect(gradient)
    }
}

@Composable
fun ShadowGradientUp() {
    val gradient = Brush.verticalGradient(
        listOf(
            Color.Transparent,
            Color(0x1F000000)
        )
    )

    Canvas(modifier = Modifier
        .fillMaxWidth()
        .height(4.dp)) {
        drawRect(gradient)
    }
}
