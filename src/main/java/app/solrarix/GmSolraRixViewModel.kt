/*
 * Holds the POI category selection for a map screen and derives the chips shown in a category
 * sheet. Every UI action enters through onEvent, which routes it to one private handler. The
 * handlers write the shared GmSolraRixState and then call updateChipSheet, so the chips follow the
 * current root and its selected children. Selections are kept per root category, as a map from
 * root id to the set of selected child ids.
 */
package app.solrarix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.ChipData
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson

class GmSolraRixViewModel @AssistedInject constructor(
    @Assisted("poiCats") private val poiCats: List<GeoPoiCategoryJson>,
    @Assisted("poiRootCats") private val poiRootCats:  List<GeoPoiCategoryJson>
    ) : ViewModel() {

    /**
     * Every root id is seeded with an empty set, because the toggle and clear handlers only
     * rewrite keys that already exist. A root missing here could never gain selections.
     */
    private val state = GmSolraRixState(selectedPoiCategories = MutableLiveData(
        poiRootCats.associate {it.id  to emptySet()}
    ))

    val poiCategorySheetChipsTitle: LiveData<String?>
        get() = state.poiCategorySheetChipsTitle

    val poiCategorySheetChips: LiveData<List<ChipData>>
        get() = state.poiCategorySheetChips

    val selectedPoiRootCategoryId: LiveData<String?>
        get() = state.selectedPoiRootCategoryId

    val selectedPoiCategories: LiveData<Map<String,Set<String>>?>
        get() = state.selectedPoiCategories

    val poiRootCategories :List<GeoPoiCategoryJson>
        get() = poiRootCats


    /**
     * Empties the selected set of the current root and leaves other roots untouched. For example,
     * {a:{x,y}, b:{z}} with root a becomes {a:{}, b:{z}}. With no root selected it returns before
     * the chips are refreshed.
     */
    private fun selectAllChildCategories() {
        val rootCatId = state.selectedPoiRootCategoryId.value ?: return

        // If the map itself is null, the result stays null.
        state.selectedPoiCategories.value = state.selectedPoiCategories.value?.mapNotNull {
            when(it.key){
                rootCatId ->{
                   it.key to emptySet()
                }
                else ->{
                    it.key to it.value
                }
            }
        }?.toMap()
        updateChipSheet()
    }

    /**
     * Adds childCatId to the current root's set when it is absent and removes it when present. For
     * example, root a with {x} becomes {} after toggling x and {x,y} after toggling y. With no
     * root selected, the null id matches no String key, so only the chips refresh.
     */
    private fun  toggleChildCategory(childCatId: String){
        val rootCatId = state.selectedPoiRootCategoryId.value

        state.selectedPoiCategories.value =  state.selectedPoiCategories.value?.map { (rootCat, childCats) ->
            when(rootCat){
                rootCatId ->{
                    // Works on a copy, so the set inside the previous map value is not mutated.
                    with(childCats.toMutableSet()){
                        if(contains(childCatId)){
                            remove(childCatId)
                        }else {
                            plusAssign(childCatId)
                        }
                        rootCatId to this
                    }
                }
                else ->{
                    rootCat to childCats
                }
            }
        }?.toMap()
        updateChipSheet()
    }

    /**
     * Choosing the already selected root deselects it and clears the title. Passing null while
     * nothing is selected takes this same branch.
     */
    private fun selectRootCategory(rootCatId: String?)
    {
        if(rootCatId == state.selectedPoiRootCategoryId.value){
            // RootCategory already selected. deselect
            state.selectedPoiRootCategoryId.value = null
            state.poiCategorySheetChipsTitle.value = null
        }else{
            // We want to select this rootCategory
            state.selectedPoiRootCategoryId.value = rootCatId
            // The title is null when no root has this id. If ids repeat, find uses the first
            // match.
            state.poiCategorySheetChipsTitle.value = poiRootCats.find { it.id == rootCatId }?.name?.currentLocale
        }
        updateChipSheet()
    }

    /**
     * Chips are the categories whose parent id equals the selected root, each marked selected if
     * its id is in that root's set. For example, root a with {x} and children x and y gives x
     * selected and y unselected. With no root, categories with no parent or parent id are listed,
     * all unselected.
     */
    private fun updateChipSheet(){
        val rootCatId = selectedPoiRootCategoryId.value

        val selectedChildCategories = (selectedPoiCategories.value ?: emptyMap())[rootCatId] ?: emptySet()

        state.poiCategorySheetChips.value = poiCats.filter {poiCategory ->
            poiCategory.parent?.id == rootCatId
        }.map { chip ->
            ChipData(chip.id,chip.name.currentLocale,selectedChildCategories.contains(chip.id))
        }
    }

    /**
     * Covers all three CategoryEvent cases.
     */
    fun onEvent(event: CategoryEvent){
        when(event){
            is CategoryEvent.SelectPoiRootCategory ->{selectRootCategory(event.rootCatId)}
            is CategoryEvent.SelectPoiChildCategory ->{toggleChildCategory(event.childCatId)}
            CategoryEvent.ClearSelection ->{selectAllChildCategories()}
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(@Assisted("poiCats") poiCats: List<GeoPoiCategoryJson>,@Assisted("poiRootCats") poiRootCats: List<GeoPoiCategoryJson>): GmSolraRixViewModel
    }

    companion object {
        /**
         * Binds both category lists into a ViewModelProvider.Factory, so the view model is created
         * with them on the provider's first request.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            poiCategories: List<GeoPoiCategoryJson>,
            poiRootCats: List<GeoPoiCategoryJson>
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked: a GmSolraRixViewModel is returned whatever modelClass asks
            // for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(poiCategories,poiRootCats) as T
            }
        }
    }
}
