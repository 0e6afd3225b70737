package app.solrarix

import androidx.lifecycle.MutableLiveData
import app.ui.ChipData

/**
 * @property[selectedPoiRootCategoryId] Holds Id of currently selected POI root category
 * @property[selectedPoiCategories] Holds ids of selected POI categories
 * @property[poiCategorySheetChipsTitle] Holds title of poi category list sheet (Category name)
 * @property[poiCategorySheetChips] Holds POI categories data for creating chips
 */
data class GmSolraRixState(
    val selectedPoiRootCategoryId: MutableLiveData<String?> = MutableLiveData(null),
    val selectedPoiCategories: MutableLiveData<Map<String, Set<String>>?> = MutableLiveData(
        emptyMap()
    ),
    val poiCategorySheetChipsTitle: MutableLiveData<String?> = MutableLiveData(null),
    val poiCategorySheetChips: MutableLiveData<List<ChipData>> = MutableLiveData(emptyList())
)
