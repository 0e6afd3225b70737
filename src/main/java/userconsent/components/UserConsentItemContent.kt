/*
 * Renders one consent entry as a checkbox row with a title, a description cut to five lines until
 * expanded, an optional full-document button, a show more/less toggle and a required-consent
 * error. Only the expansion state and whether the description overflowed live here, and both are
 * saved across recreation. Checking the box and opening the document are sent upward through
 * onEvent as ConsentEvent values, so the checked state shown always comes from the caller's
 * UserConsentItem. The description's layout callback sets hasVisibleOverflow, which decides
 * whether the toggle appears.
 */
package userconsent.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.consent4.ConsentEvent
import app.consent4.UserConsentItem
import app.extensions.isNotNullOrBlank
import app.res.ResourceIds

/**
 * Pill-shaped button, 48dp tall and inset 28dp on each side; clip comes before clickable and
 * background so both the ripple and the fill stay inside the circle shape.
 */
@Composable
fun UserConsentDocumentButton(onClick: () -> Unit) {
    Column {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(start = 28.dp, end = 28.dp)
                .fillMaxWidth()
                .height(48.dp)
                .clip(CircleShape)
                .align(Alignment.CenterHorizontally)
                .clickable(onClick = onClick)
                .background(MaterialTheme.colors.secondary)
        ) {
            Text(
                text = stringResource(ResourceIds.documentButtonText),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .align(Alignment.Center),
                color = MaterialTheme.colors.onSecondary,
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UserConsentItemContent(
    userConsentItem: UserConsentItem,
    expandable: Boolean,
    highlightRequired: Boolean = false,
    onEvent: (ConsentEvent) -> Unit
) {
    // A non-expandable item starts expanded, so it shows its full description and document button
    // at once and never gets a toggle.
    var isExpanded by rememberSaveable { mutableStateOf(!expandable) }
    var hasVisibleOverflow by rememberSaveable { mutableStateOf(false) }

    // Keyed on the item and the expandable flag, so the derived value is rebuilt when either
    // changes; it also re-reads hasVisibleOverflow. The toggle is needed when the text was cut or
    // a full-text URL exists, because that button stays hidden until expansion.
    val showExpandable by remember(userConsentItem, expandable) {
        derivedStateOf {
            expandable && (hasVisibleOverflow || userConsentItem.fulltextUrl.isNotNullOrBlank())
        }
    }
    // Once expanded, the toggle stays visible so the text can be collapsed again
    val hasInteraction by remember(userConsentItem, expandable) {
        // Example: an expandable item with short text and no URL gives showExpandable false and
        // isExpanded false, so no toggle is drawn.
        derivedStateOf { expandable && (showExpandable || isExpanded) }
    }
    // required is nullable, and the == true check treats null as optional; the error look appears
    // only when the caller asks for highlighting and the box is unchecked.
    val isInvalid = highlightRequired && !userConsentItem.checked && userConsentItem.required == true
    val invalidColor = if (isInvalid) {
        MaterialTheme.colors.error
    } else {
        MaterialTheme.colors.onSurface
    }
    val checkColor = if (isInvalid) {
        MaterialTheme.colors.error
    } else {
        MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    }
    // A required item titled "Terms" is shown as "Terms*".
    val requiredTitle = "${userConsentItem.title}${if (userConsentItem.required == true) "*" else ""}"

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Turning off minimum touch-target enforcement keeps the checkbox at its natural size
            // instead of padding it, so it lines up with the title.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                Checkbox(
                    checked = userConsentItem.checked,
                    colors = CheckboxDefaults.colors(uncheckedColor = checkColor),
                    onCheckedChange = { onEvent(ConsentEvent.ConsentCheckClicked(userConsentItem.id)) }
                )
            }
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = requiredTitle,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = invalidColor,
                    fontWeight = FontWeight.W600
                )
            )
        }
        Spacer(modifier = Modifier.size(10.dp))
        Text(
            text = userConsentItem.description ?: "",
            modifier = Modifier.animateContentSize(),
            maxLines = if (isExpanded) Int.MAX_VALUE else 5,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { hasVisibleOverflow = it.hasVisualOverflow }
        )
        AnimatedVisibility(visible = isExpanded) {
            Column {
                if (userConsentItem.fulltextUrl.isNotNullOrBlank()) {
                    Spacer(modifier = Modifier.size(24.dp))
                    // Read during composition because the click lambda is not composable and
                    // cannot read LocalContext itself.
                    val context = LocalContext.current
                    UserConsentDocumentButton(
                        onClick = { onEvent(ConsentEvent.CompleteDocumentClicked(userConsentItem, context)) }
                    )
                }
            }
        }
        if (hasInteraction) {
            Spacer(modifier = Modifier.size(16.dp))
            // Remembered so the same source survives recomposition; with indication null the
            // toggle text shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            val onToggle = { isExpanded = !isExpanded }
            Text(
                text = if (isExpanded) stringResource(ResourceIds.showLessText) else stringResource(ResourceIds.showMoreText),
                modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onToggle),
                color = MaterialTheme.colors.secondary
            )
        }
        // Uses the same condition that turns the title and checkbox the error colour, so the
        // message and the highlighting always appear together.
        if (isInvalid) {
            Spacer(modifier = Modifier.size(4.dp))
            Text(
                text = stringResource(ResourceIds.requiredConsentError),
                style = MaterialTheme.typography.subtitle2.copy(
                    color = invalidColor,
                    fontWeight = FontWeight.W400
                )
            )
        }
    }
}
