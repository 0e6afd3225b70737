/*
 * Fills a lazy row with one unselected chip per POI category, in list order, between two 8dp
 * spacers. Each chip shows the category name in the current locale. Clicking a chip sends a
 * root-category selection event with that category's id to the fragment's view model.
 */
package app.quanolix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.solrarix.CategoryEvent
import app.ui.ChipData
import app.ui.ChipButton
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson

class SheetRowBuilder(
    private val categories: List<GeoPoiCategoryJson>,
    private val fragment: GMSolraRixFragment,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Chips have zero start padding and 8dp end padding, so this spacer insets the first chip.
        scope.item { Spacer(modifier = Modifier.width(8.dp)) }
        scope.items(count = categories.size) { index ->
            val category = categories[index]
            ChipButton(
                modifier = Modifier.padding(end = 8.dp, top = 8.dp, start = 0.dp, bottom = 8.dp),
                chip = ChipData(
                    id = category.id,
                    name = category.name.currentLocale,
                    isSelected = false,
                ),
            ) {
                fragment.solraRixViewModel.onEvent(CategoryEvent.SelectPoiRootCategory(category.id))
            }
        }
        scope.item { Spacer(modifier = Modifier.width(8.dp)) }
    }
}
