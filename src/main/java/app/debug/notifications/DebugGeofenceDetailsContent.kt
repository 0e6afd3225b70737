/*
 * Renders a debug screen for one geofence: an optional header with its details, then a label with
 * the template count, then the template list. Both click callbacks go unchanged to the list.
 */
package app.debug.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elmenex.messeapp.core.presentation.debug.localnotification.model.UITemplateItem
import debug.geofence.GeofenceItemUiDto

/**
 * A null geofence only removes the header. The label and the template list still render.
 */
@Composable
fun DebugGeofenceDetailsContent(
    geofence: GeofenceItemUiDto?,
    templates: List<UITemplateItem>,
    onScheduleClick: (String, Int) -> Unit,
    onClearClick: (String) -> Unit,
) {
    Surface(color = MaterialTheme.colors.background) {
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            geofence?.let {
                GeofenceDetailsHeader(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    geofence = it
                )
            }
            // The label shows the list size, so three templates give "TEMPLATES (3):" and an empty
            // list gives "TEMPLATES (0):".
            Text(
                text = "TEMPLATES (${templates.size}):",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.body2,
                color = LocalContentColor.current.copy(alpha = ContentAlpha.medium),
            )
            // The schedule callback takes a String and an Int, and the clear callback takes a
            // String; both are passed through as they are.
            DebugTemplateListContent(
                templates = templates,
                onScheduleNotification = onScheduleClick,
                onClearUsage = onClearClick
            )
        }
    }
}
