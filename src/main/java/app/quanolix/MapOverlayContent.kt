package app.quanolix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.solrarix.marker.LevelMarker

@Composable
fun MapOverlayContent(fragment: GMSolraRixFragment) {
    app.ui.AppTheme.ThemedContent {
        // remember keeps the first levels list, so later solraRixData changes are not picked up on
        // recomposition.
        val levels = remember { mutableStateOf(fragment.solraRixData.levels.takeIf { it.isNotEmpty() } ?: emptyList()) }
        // The cast throws if solraRixState does not hold a LevelMarker.
        compose.LevelSwitcher(readLevelItems(levels), { fragment.selectPoiByKey(it.id) }, fragment.solraRixState.value as LevelMarker)
    }
}

private fun readLevelItems(state: MutableState<List<LevelMarker>>): List<LevelMarker> {
    return state.value
}
