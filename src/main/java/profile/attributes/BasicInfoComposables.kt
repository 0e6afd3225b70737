/*
 * Holds ready-made composable lambdas stored as properties, so callers pass the values themselves
 * into slots whose receiver type matches. There are two vertical gaps typed as lazy-list item
 * content, an image typed as animated-visibility content, and a sample form filled with fixed
 * text. The lambdas share no state and need no call order.
 */
package profile.attributes

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds

object BasicInfoComposables {
    /**
     * Top spacing item of the list.
     */
    val topSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(modifier = Modifier.height(24.dp))
    }

    /**
     * Bottom spacing item of the list.
     */
    val bottomSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(modifier = Modifier.height(80.dp))
    }

    /**
     * The AnimatedVisibilityScope receiver means this lambda fits only animated-visibility content
     * slots. Fit scaling keeps the whole drawable visible inside the 32dp-padded, full-size area.
     */
    val imagePreview: @Composable (AnimatedVisibilityScope.() -> Unit) = @Composable {
        Image(
            modifier = Modifier
                .padding(32.dp)
                .fillMaxSize(),
            painter = painterResource(DrawableIds.imagePreview),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }

    val formPreview: @Composable () -> Unit = @Composable {
        // An empty field list, a null scroll trigger and no-op callbacks mean the form gets only
        // the fixed header and name text, and any events it reports are dropped.
        EditUserProfileBasicInfoContent(
            headerText = "barack.obama@white-house.gov",
            firstName = "Barack",
            lastName = "Obama",
            fields = emptyList(),
            onProfileIconClicked = { },
            onTextInputUpdated = { },
            scrollToTrigger = null,
            consumeScrollTrigger = {}
        )
    }
}
