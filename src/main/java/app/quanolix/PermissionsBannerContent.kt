/*
 * Draws the permission banner as a full-width card with a title, a description and a row of two
 * text buttons. All of its texts are string resources taken from the given PermissionTexts. The
 * platform's cancel label triggers onDismiss, and the button text from texts triggers onClick. The
 * composable keeps no state of its own, so the caller decides when it stays shown.
 */
package app.quanolix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solrarix.marker.PermissionTexts

/**
 * Banner over the hall plan asking for the missing location permissions: title, description, the
 * action button (onClick) and a close button (onDismiss).
 */
@Composable
fun PermissionsBannerContent(texts: PermissionTexts, onClick: () -> Unit, onDismiss: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(text = stringResource(texts.titleResId), style = MaterialTheme.typography.subtitle1)
            Text(text = stringResource(texts.descriptionResId), style = MaterialTheme.typography.body2)
            // The dismiss button comes first in the row, so the action button sits at the end.
            Row {
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(android.R.string.cancel))
                }
                TextButton(onClick = onClick) {
                    Text(text = stringResource(texts.buttonResId))
                }
            }
        }
    }
}
