/*
 * Holds one composable lambda that draws the ellipsis drawable at a 16 dp height, kept in an
 * object so every caller shares the same lambda instance.
 */
package app.sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds

internal object ComposableSingletons {
    val ellipsisImage: @Composable () -> Unit = {
        Image(painter = painterResource(DrawableIds.ic_ellipsis), contentDescription = "ellipsis", modifier = Modifier.height(16.dp).wrapContentHeight())
    }
}
