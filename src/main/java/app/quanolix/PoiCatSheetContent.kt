/*
 * Shows a horizontal row of point-of-interest category chips, with one of two layouts chosen by
 * whether the view model reports a selected root category id. With an id, CategoryRowBuilder fills
 * the row from the root categories, both observed states, the fragment and a badge state. Without
 * one, SheetRowBuilder gets only the categories and fragment, and the row keeps a remembered
 * scroll state.
 */
package app.quanolix

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson
import app.ui.ChipData

internal class PoiCatSheetContent(
    private val fragment: GMSolraRixFragment
) {

    @Composable
    operator fun invoke() {
        // Here title holds the selected root category id, and subtitle holds the list of sheet
        // chips.
        val title = fragment.solraRixViewModel.selectedPoiRootCategoryId.observeAsState()
        val subtitle = fragment.solraRixViewModel.poiCategorySheetChips.observeAsState()
        val categories: List<GeoPoiCategoryJson> = fragment.solraRixViewModel.poiRootCategories
        val listState = rememberLazyListState()
        // Remembered so the same derived state is kept across recompositions instead of being
        // rebuilt each pass.
        val showBadge = remember {
            derivedStateOf(BadgeCountText(subtitle))
        }
        if (currentTitle(title) != null) {
            LazyRow(
                verticalAlignment = Alignment.Bottom,
                content = CategoryRowBuilder(
                    categories,
                    title,
                    fragment,
                    subtitle,
                    showBadge
                )
            )
        } else {
            // Only this branch passes listState, so the scroll position is kept just for the root
            // list.
            LazyRow(
                state = listState,
                verticalAlignment = Alignment.Bottom,
                content = SheetRowBuilder(
                    categories,
                    fragment
                )
            )
        }
    }

    /**
     * Each helper returns the current value of the State it is given.
     */
    companion object {
        fun currentTitle(state: State<String?>) =
            state.value

        fun currentCategories(state: State<List<ChipData>?>) =
            state.value

        fun currentSubtitle(state: State<String?>) =
            state.value
    }
}
