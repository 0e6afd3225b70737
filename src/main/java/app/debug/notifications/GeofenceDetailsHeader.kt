/*
 * Composable header that lists a geofence's id, name, state, template ids and last change time as
 * label/value rows; HeaderRow gives each label 40 percent of the row width.
 */
package app.debug.notifications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import debug.geofence.GeofenceItemUiDto
import java.util.Date

/**
 * The geofence shown above its template list: one label/value row per field of the item.
 */
@Composable
internal fun GeofenceDetailsHeader(modifier: Modifier = Modifier, geofence: GeofenceItemUiDto) {
    Column(modifier = modifier.fillMaxWidth()) {
        HeaderRow("ID:", geofence.id)
        // A missing name shows as a dash.
        HeaderRow("Name:", geofence.name ?: "–")
        HeaderRow("State:", geofence.state.name)
        // The label carries the count, so three templates read "Templates (3):" followed by the
        // ids joined with commas.
        HeaderRow("Templates (${geofence.templateIds.size}):", geofence.templateIds.joinToString(", "))
        // Date reads the timestamp as epoch milliseconds, and toString prints it in the device's
        // default time zone.
        HeaderRow("Last change:", Date(geofence.lastStatusChangeTimestamp).toString())
    }
}

@Composable
private fun HeaderRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier.fillMaxWidth(0.4f),
            text = label,
            color = LocalContentColor.current.copy(ContentAlpha.medium)
        )
        Text(text = value)
    }
}
