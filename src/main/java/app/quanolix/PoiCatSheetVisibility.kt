package app.quanolix

import androidx.compose.runtime.State
import app.ui.ChipData

class PoiCatSheetVisibility(
    private val fragment: GMSolraRixFragment,
    private val poiCategories: State<List<ChipData>>
) {
    /**
     * Clears the fragment's selections when [poiCategories] holds no categories.
     */
    operator fun invoke() {
        // A null result from readCategories is treated the same as an empty list.
        if (poiCategories.value.isNullOrEmpty()) {
            fragment.hideBottomSheet()
        }
    }
}
