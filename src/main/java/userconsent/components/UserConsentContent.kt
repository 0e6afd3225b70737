/*
 * Renders the user consent screen in Compose from a nullable UserConsentState and reports user
 * actions through the onEvent callback. UserConsentContent picks a body from the loading phase: a
 * loader, an error page whose retry sends Loaded, or the consent list. During an update, the list
 * stays visible under a translucent loader. Nothing here holds state, so each recomposition
 * rebuilds the screen from the state passed in.
 */
package userconsent.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.consent4.ConsentEvent
import app.consent4.LoadingPhase
import app.consent4.UserConsentState
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.ShadowGradientUp

@Composable
internal fun UserConsentAcceptButton(filled: Boolean, text: String, onClick: () -> Unit) {
    // The text colour contrasts with the fill. A filled button has a secondary background, so its
    // text uses onSecondary. An outlined button sits on surface, so its text uses secondary.
    val color = when (filled) {
        true -> MaterialTheme.colors.onSecondary
        false -> MaterialTheme.colors.secondary
    }
    Column {
        // Clipping comes before clickable, so the ripple and touch area follow the pill shape. The
        // outlined variant draws its border and then fills the inside with surface.
        Box(
            modifier = Modifier
                .padding(start = 28.dp, end = 28.dp)
                .fillMaxWidth()
                .height(45.dp)
                .clip(CircleShape)
                .align(Alignment.CenterHorizontally)
                .clickable { onClick() }
                .then(if (filled) Modifier.background(MaterialTheme.colors.secondary) else Modifier.border(1.dp, MaterialTheme.colors.secondary, CircleShape).background(MaterialTheme.colors.surface))
        ) {
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp).align(Alignment.Center),
                text = text,
                style = MaterialTheme.typography.subtitle1.copy(color = color)
            )
        }

    }
}

@Composable
internal fun UserConsentContent(state: UserConsentState?, onEvent: (ConsentEvent) -> Unit) {
    Scaffold {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colors.surface)
        ) {
            // Null and LOADING_INIT both show the loader, so a missing state never reaches
            // UserConsentDefaultContent, which needs a non-null state.
            when (state?.viewState) {
                null, LoadingPhase.LOADING_INIT -> UserConsentLoadingContent()
                LoadingPhase.ERROR -> FailedToLoadPageContent { onEvent(ConsentEvent.Loaded) }
                // LOADING_UPDATE keeps the list rendered, so the overlay below dims the existing
                // content instead of replacing it.
                LoadingPhase.CONTENT, LoadingPhase.LOADING_UPDATE -> UserConsentDefaultContent(state, onEvent)
            }
            // The overlay is declared after the when inside the same Box, so it is drawn on top.
            // Its medium-alpha surface lets the list show through beneath the loader.
            if (state?.viewState == LoadingPhase.LOADING_UPDATE) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.surface.copy(alpha = ContentAlpha.medium),
                ) { UserConsentLoadingContent() }
            }
        }
    }
}

@Composable
private fun UserConsentDefaultContent(state: UserConsentState, onEvent: (ConsentEvent) -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        if (state.items.isEmpty()) {
            UserConsentEmptyContent(onEvent)
        } else {
            val items = state.items
            // weight(1f) gives the list only the height left over after the footer column. This
            // keeps the buttons pinned at the bottom however many rows there are.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Rows are expandable only when there are three or more items: 3 items give true,
                // 2 give false. Every row gets showError as highlightRequired.
                items(items) { item ->
                    UserConsentItemContent(
                        userConsentItem = item,
                        expandable = state.items.size > 2,
                        highlightRequired = state.showError,
                        onEvent = onEvent
                    )
                }
                item { Spacer(modifier = Modifier.height(15.dp)) }
            }
            Column {
                ShadowGradientUp()
                Spacer(modifier = Modifier.height(15.dp))
                // The label is plural when there is more than one item: 2 items use
                // primaryButtonPlural, 1 uses primaryButtonSingle. This filled button emits
                // Dismissed, and the outlined one below emits Accepted.
                UserConsentAcceptButton(true, if (items.size > 1) stringResource(ResourceIds.primaryButtonPlural) else stringResource(ResourceIds.primaryButtonSingle)) { onEvent(ConsentEvent.Dismissed) }
                Spacer(modifier = Modifier.height(10.dp))
                UserConsentAcceptButton(false, stringResource(ResourceIds.secondaryButton)) { onEvent(ConsentEvent.Accepted) }
                Spacer(modifier = Modifier.height(15.dp))
            }

        }
    }
}

@Composable
private fun UserConsentEmptyContent(onEvent: (ConsentEvent) -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The null content description marks the image as decorative for accessibility. The
            // disabled alpha fades it.
            Image(
                painterResource(DrawableIds.emptyImage),
                null,
                modifier = Modifier.size(120.dp),
                alpha = ContentAlpha.disabled
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = stringResource(ResourceIds.emptyMessage), style = MaterialTheme.typography.subtitle1)
            Spacer(modifier = Modifier.height(8.dp))
            // Clip before clickable gives a pill-shaped ripple, and the padding after clickable
            // enlarges the tappable area. Tapping emits Accepted, the same event as the outlined
            // button.
            Text(
                text = stringResource(ResourceIds.emptyAction),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { onEvent(ConsentEvent.Accepted) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = MaterialTheme.colors.secondary
            )
            // The bottom spacer lifts the centred column above the middle of the screen.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
