package solrarix.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.ResourceIds
import bradaro.Hall
import solrarix.selection.SelectedIdsReader
import solrarix.selection.SelectedIdsWriter
import viewmodels.BaseViewModel
import mapfilter.FilterItem
import mapfilter.FilterItemType
import mapfilter.MapSearchListFilterState
import de.elmenex.messeapp.core.pageitem.list.MapSearchListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import io.realm.Realm
import javax.inject.Provider
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Holds the hall and entity filter lists plus the current selection, and writes each selection
 * change through to the persisted store.
 */
class MapSearchListFilterViewModel @AssistedInject constructor(
    @Assisted private val entityTypes: List<MapSearchListPageItem.EntityType>,
    @Assisted private val hallIds: List<String>,
    private val realmProvider: Provider<Realm>,
    private val setSelectedGMSolraRixSearchFilters: SelectedIdsWriter,
    getSelectedGMSolraRixSearchFilters: SelectedIdsReader,
) : BaseViewModel<FilterEvent>() {

    /**
     * A [LiveData] to monitor filter changes.
     *
     * Filter changes are applied to this livedata and hence an updated filter state is emitted through this livedata.
     */
    private val mutableFilterState =
        MutableLiveData<MapSearchListFilterState>(
            MapSearchListFilterState(
                selectedHallIds = getSelectedGMSolraRixSearchFilters.load(FilterItemType.HALL),
                selectedEntityIds = getSelectedGMSolraRixSearchFilters.load(FilterItemType.ENTITY),
                availableEntities = buildEntityFilters(),
                availableHalls = buildHallFilters()
            )
        )

    /**
     * Returns livedata that consists that state of the filter.
     *
     * This live data can be observed to get notified of filter state changes.
     */
    val filterState: LiveData<MapSearchListFilterState> = mutableFilterState


    /**
     * Builds entity filter items from the provided [entityTypes].
     * Only includes entity types that are present in the [entityTypes] list.
     * The display text for each entity type is fetched from the app resources.
     */
    private fun buildEntityFilters(): List<FilterItem> {
        // Items follow a fixed order (exhibitors, products, promotions, event dates), whatever the
        // order of entityTypes. A type missing from entityTypes gets no item.
        return mutableListOf<FilterItem>().apply {
            if (MapSearchListPageItem.EntityType.EXHIBITOR in entityTypes)
                add(
                    FilterItem(
                        id = MapSearchListPageItem.EntityType.EXHIBITOR.toString(),
                        name = AppUtils.getResourceString(ResourceIds.filterExhibitors),
                        type = FilterItemType.ENTITY
                    )
                )

            if (MapSearchListPageItem.EntityType.PRODUCT in entityTypes)
                add(
                    FilterItem(
                        id = MapSearchListPageItem.EntityType.PRODUCT.toString(),
                        name = AppUtils.getResourceString(ResourceIds.filterProducts),
                        type = FilterItemType.ENTITY
                    )
                )

            if (MapSearchListPageItem.EntityType.PROMOTION in entityTypes) {
                add(
                    FilterItem(
                        id = MapSearchListPageItem.EntityType.PROMOTION.toString(),
                        name = AppUtils.getResourceString(ResourceIds.filterPromotions),
                        type = FilterItemType.ENTITY
                    )
                )
            }

            if (MapSearchListPageItem.EntityType.EVENT_DATE in entityTypes)
                add(
                    FilterItem(
                        id = MapSearchListPageItem.EntityType.EVENT_DATE.toString(),
                        name = AppUtils.getResourceString(ResourceIds.filterEventDates),
                        type = FilterItemType.ENTITY
                    )
                )
        }
    }

    /**
     * Builds hall filter items from the provided [hallIds].
     *
     * Maintains the original order from [hallIds] by using it as the source of truth.
     * Throws [NoSuchElementException] if a hall is not found in realm.
     */
    private fun buildHallFilters(): List<FilterItem> {
        // The query is limited to hallIds, so the result holds only the halls this filter can
        // show.
        val halls = realmProvider.get().use {
            it.copyFromRealm(
                it.where(Hall::class.java)
                    .`in`("realmId", hallIds.toTypedArray())
                    .findAll()
            )
        }

        // Items follow hallIds, not the query result. A duplicated id yields a duplicated item,
        // and an id with no matching hall makes first throw.
        return hallIds.map { hallId ->
            val hall = halls.first { it.id == hallId }

            FilterItem(
                id = hallId,
                name = hall.name,
                type = FilterItemType.HALL,
            )
        }
    }

    /**
     * Toggles the selection of the provided item and saves the updated filter.
     */
    private fun toggleSelection(itemId: String, itemType: FilterItemType) {
        // With no state yet, the click is ignored and nothing is saved.
        val currentState = filterState.value ?: return
        // This copies into a new insertion-ordered set, so the list held by currentState is never
        // mutated and duplicates collapse.
        val newFilterItems = when (itemType) {
            FilterItemType.HALL -> {
                currentState.selectedHallIds.toMutableSet()
            }
            FilterItemType.ENTITY -> {
                currentState.selectedEntityIds.toMutableSet()
            }
        }

        // Clicking a selected id removes it and clicking an unselected one appends it. For
        // example, [A, B] becomes [A] on B and [A, B, C] on C.
        if (itemId in newFilterItems)
            newFilterItems.remove(itemId)
        else
            newFilterItems.add(itemId)

        // State is emitted before saving, so observers update even if the save is slow.
        when (itemType) {
            FilterItemType.HALL -> {
                val updatedHallIds = newFilterItems.toList()
                // Assigning value must happen on the main thread, so UI events are expected there.
                mutableFilterState.value = currentState.copy(
                    selectedHallIds = updatedHallIds
                )
                setSelectedGMSolraRixSearchFilters.save(updatedHallIds, FilterItemType.HALL)
            }
            FilterItemType.ENTITY -> {
                val updatedEntityIds = newFilterItems.toList()

                mutableFilterState.value = currentState.copy(
                    selectedEntityIds = updatedEntityIds
                )
                setSelectedGMSolraRixSearchFilters.save(updatedEntityIds, FilterItemType.ENTITY)
            }
            else -> {}
        }
    }

    /**
     * Resets all filters and clears the applied ones.
     */
    private fun clearFilters() {
        val currentState = filterState.value ?: return

        // Only the selections are cleared. The hall and entity item lists stay as built.
        mutableFilterState.value = currentState.copy(
            selectedHallIds = emptyList(),
            selectedEntityIds = emptyList()
        )

        // clear saved filters
        setSelectedGMSolraRixSearchFilters.save(emptyList(), FilterItemType.HALL)
        // Both types are saved as empty so the next load starts with nothing selected.
        setSelectedGMSolraRixSearchFilters.save(emptyList(), FilterItemType.ENTITY)
    }

    /**
     * Handle and process events posted to this viewmodel from the UI
     */
    override fun handleEvent(event: FilterEvent) {
        when (event) {
            is FilterEvent.FilterClickEvent -> toggleSelection(
                event.itemId,
                event.itemType
            )

            FilterEvent.ResetAllFiltersEvent -> clearFilters()
        }
    }

    companion object {
        // A factory for creating instances of MapSearchListFilterViewModel with the required assisted parameters.
        fun createFactory(
            factory: AssistedFactory,
            entityTypes: List<MapSearchListPageItem.EntityType>,
            hallIds: List<String>
        ): ViewModelProvider.Factory {
            // This lets callers pass entityTypes and hallIds while AssistedFactory supplies the
            // injected dependencies.
            return FilterViewModelFactory(factory, entityTypes, hallIds)
        }

        private class FilterViewModelFactory(
            private val factory: AssistedFactory,
            private val entityTypes: List<MapSearchListPageItem.EntityType>,
            private val hallIds: List<String>
        ) : ViewModelProvider.Factory {
            /**
             * modelClass is ignored. The factory always returns this view model, so using it for
             * another class fails at the cast's use site.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return factory.create(entityTypes, hallIds) as T
            }
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            entityTypes: List<MapSearchListPageItem.EntityType>,
            hallIds: List<String>
        ): MapSearchListFilterViewModel
    }
}
