/*
 * Compose list of state machine log messages. Each GeofenceMessage becomes a card showing its
 * concrete class name, the ids specific to its type, its message text and its date in a dimmed
 * color.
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
import geofencing2.GeofenceMessage

/**
 * The filter log of the state machine, one card per entry in the given order, followed by the
 * blank trailing item.
 */
@Composable
fun DebugLogList(entries: List<GeofenceMessage>) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(entries) { entry ->
            Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // The card heading is the simple name of the runtime subclass (for example
                    // Outbound) rather than a stored field.
                    Text(text = entry::class.java.simpleName, fontWeight = FontWeight.Bold)
                    // Relevance shows its geofence id, and Outbound joins its geofence id,
                    // template id and filter kind with slashes; Inbound adds no extra line.
                    when (entry) {
                        is GeofenceMessage.Relevance -> Text(text = entry.geofenceId)
                        is GeofenceMessage.Outbound -> Text(text = "${entry.geofenceId} / ${entry.templateId} / ${entry.filterKind}")
                        is GeofenceMessage.Inbound -> Unit
                    }
                    Text(text = entry.message)
                    // ContentAlpha.medium dims the date relative to the current content color, so
                    // it reads as secondary to the message.
                    Text(
                        text = entry.date.toString(),
                        color = LocalContentColor.current.copy(ContentAlpha.medium)
                    )
                }
            }
        }
        item(content = DebugFilterLogSingletons.content)
    }
}
