/*
 * Draws the child-category chip sheet from three view-model LiveData values, each observed as
 * Compose state. Chip clicks send child-category selection events; the bottom button hides the
 * sheet and then runs the dismiss handler. Nested scrolling on the hosting sheet view stays on
 * only while the chip list is scrolled to the top. Each change of the root category id hides the
 * sheet for an empty list or collapses it otherwise.
 */
package app.quanolix

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.binding.SolraRixBinding
import app.solrarix.Button as Button2
import app.solrarix.CategoryEvent
import app.solrarix.ChipSelectionSheet
import app.res.ResourceIds
import app.ui.ChipData

class PoiSheetContent(
    private val fragment: GMSolraRixFragment,
    private val binding: SolraRixBinding,
) {

    @Composable
    operator fun invoke() {
        val titleText = readTitle(fragment.solraRixViewModel.selectedPoiRootCategoryId.observeAsState())
        val subtitleText = readSubtitle(fragment.solraRixViewModel.poiCategorySheetChipsTitle.observeAsState())
        val rawState = fragment.solraRixViewModel.poiCategorySheetChips.observeAsState()
        val scrollState = rememberScrollState()
        // derivedStateOf only notifies readers when the boolean flips, not on every scrolled
        // pixel; remember keeps the same derived state across recompositions.
        val isAtTop = remember { derivedStateOf { scrollState.value == 0 } }

        // The effect is keyed on the flag, so it reruns only on a flip: scrolling from 0 to 40
        // turns nested scrolling off once, and returning to 0 turns it back on.
        LaunchedEffect(isAtTop.isFilterActive()) {
            binding.poiCategorySheet.isNestedScrollingEnabled = isAtTop.isFilterActive()
        }

        // The chips are read when the title changes; a null list neither hides nor collapses the
        // sheet.
        LaunchedEffect(titleText) {
            rawState.readCategories()?.let { list ->
                if (list.isEmpty()) fragment.hideBottomSheet() else fragment.collapseBottomSheet()
            }
        }

        val categories = rawState.readCategories()
        ChipSelectionSheet(
            chips = categories ?: emptyList(),
            title = subtitleText,
            onClicked = { chip ->
                fragment.solraRixViewModel.onEvent(CategoryEvent.SelectPoiChildCategory(chip.id))
            },
            button = Button2(
                text = stringResource(ResourceIds.sheetButtonText),
                onClicked = {
                    fragment.hideBottomSheet()
                    PoiSheetDismissHandler(fragment)()
                },
            ),
            scrollState = scrollState,
        )
    }

    companion object {
        private fun readTitle(state: androidx.compose.runtime.State<String?>): String? = state.value

        private fun readSubtitle(state: androidx.compose.runtime.State<String?>): String? = state.value

        private fun State<List<ChipData>?>.readCategories(): List<ChipData>? = value

        private fun State<Boolean>.isFilterActive(): Boolean = value
    }
}
