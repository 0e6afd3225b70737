/*
 * Fills a lazy row with one slot per POI category between two 8dp spacers, but only the category
 * whose id equals the current title state draws anything. That category shows as a selected chip;
 * clicking it sends a root-category selection event with its id to the fragment's view model. If
 * the current chip list has entries, a subtitle button follows the chip and collapses the bottom
 * sheet when clicked.
 */
package app.quanolix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.solrarix.CategoryEvent
import app.ui.ChipData
import app.ui.ChipButton
import app.ui.SubtitleButton
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson

class CategoryRowBuilder(
    private val categories: List<GeoPoiCategoryJson>,
    private val titleState: State<String?>,
    private val fragment: GMSolraRixFragment,
    private val categoriesState: State<List<ChipData>?>,
    private val subtitleState: State<String?>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Chips have zero start padding and 8dp end padding, so this spacer gives the first chip
        // its left inset.
        scope.item { Spacer(modifier = Modifier.width(8.dp)) }
        // Each category still gets a lazy item, so the item count equals categories.size even when
        // only one of them draws a chip.
        scope.items(count = categories.size) { index ->
            val category = categories[index]
            // Only the currently selected category gets a chip in this row.
            if (category.id == PoiCatSheetContent.currentTitle(titleState)) {
                ChipButton(
                    modifier = Modifier.padding(end = 8.dp, top = 8.dp, start = 0.dp, bottom = 8.dp),
                    chip = ChipData(
                        id = category.id,
                        name = category.name.currentLocale,
                        isSelected = true,
                    ),
                ) {
                    fragment.solraRixViewModel.onEvent(CategoryEvent.SelectPoiRootCategory(category.id))
                }
                // A null list and an empty list both leave the subtitle button out.
                if (!PoiCatSheetContent.currentCategories(categoriesState).isNullOrEmpty()) {
                    SubtitleButton(
                        modifier = Modifier.padding(end = 8.dp, top = 8.dp, start = 0.dp, bottom = 8.dp),
                        text = PoiCatSheetContent.currentSubtitle(subtitleState),
                        onClicked = {
                            fragment.collapseBottomSheet()
                        },
                    )
                }
            }
        }
        scope.item { Spacer(modifier = Modifier.width(8.dp)) }
    }
}
