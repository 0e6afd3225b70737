/*
 * Keeps two fixed composable lambdas as shared single instances. One fills its area with a cropped
 * placeholder image. The other shows a centered white caption from a string resource in the
 * theme's caption style.
 */
package gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import de.elmenex.di.R

object ComposableSingletons {

    /**
     * Its receiver is AnimatedVisibilityScope, so it fits only where animated-visibility content
     * is expected. A null description leaves the image unannounced to accessibility services.
     */
    val contentLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Image(
                painter = painterResource(id = R.drawable.gallery_placeholder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

    /**
     * The caption text resolves during composition, so it follows the current locale's string
     * resource.
     */
    val captionLambda: @Composable () -> Unit =
        {
            Text(
                text = stringResource(id = R.string.gallery_caption),
                modifier = Modifier.wrapContentSize(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.caption,
            )
        }

}
