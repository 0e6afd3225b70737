/*
 * Compose list of geofences in a full-size LazyColumn. Each geofence gets one padded card whose
 * content is the GeofenceDetailsHeader rows, and a blank trailing item from
 * DebugGeofenceListSingletons ends the list.
 */
package app.debug.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import debug.geofence.GeofenceItemUiDto

/**
 * The known geofences, one card each; tapping a card passes its id to onGeofenceClick.
 */
@Composable
fun DebugGeofenceListContent(geofences: List<GeofenceItemUiDto>, onGeofenceClick: (String) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The modifier chain applies padding before clickable, so taps on the outer 16dp and 4dp
        // margins do not reach onGeofenceClick.
        items(geofences) { geofence ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .clickable { onGeofenceClick(geofence.id) }
            ) {
                GeofenceDetailsHeader(modifier = Modifier.padding(16.dp), geofence = geofence)
            }
        }
        item(content = DebugGeofenceListSingletons.content)
    }
}
