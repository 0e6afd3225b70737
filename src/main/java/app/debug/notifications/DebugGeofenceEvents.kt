/*
 * Compose list of recorded geofence events. Each event is a card with the geofence's name as a
 * bold heading, then its transition, then its time in a dimmed color, then an optional dimmed log
 * id.
 */
package app.debug.notifications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import debug.geofence.GeofenceEventItem

/**
 * The recorded geofence transitions, one card per event, followed by the blank trailing item.
 */
@Composable
fun DebugGeofenceEventList(events: List<GeofenceEventItem>) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(events) { event ->
            Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // Falls back to the geofence id when no name is recorded, so every card still
                    // has a bold heading.
                    Text(text = event.geofenceName ?: event.geofenceId, fontWeight = FontWeight.Bold)
                    Text(text = event.transition.name)
                    Text(
                        text = event.time.toString(),
                        color = LocalContentColor.current.copy(ContentAlpha.medium)
                    )
                    // The log id line is added only when logId is non-null; otherwise the card
                    // ends with the time.
                    event.logId?.let {
                        Text(text = it, color = LocalContentColor.current.copy(ContentAlpha.medium))
                    }
                }
            }
        }
        // Appended once after all the event cards, even when the event list is empty.
        item(content = DebugGeofenceEventsSingletons.content)
    }
}
