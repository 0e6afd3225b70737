/*
 * Shows a filter screen for map search results. The arguments hold the entity types and hall ids
 * on offer, a view model built from them keeps the filter state, and a Compose view redraws
 * whenever that state changes. Item clicks and the reset menu entry are sent back to the view
 * model as FilterEvent values, so the fragment keeps no selection of its own. The factory must be
 * assigned in onAttach before anything reads viewModel, because the view model factory lambda
 * reads it on first access.
 */
package solrarix.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.binding.ComposeViewBinding
import app.extensions.getSerializableCompat
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.ResourceIdsSecondary
import app.res.ViewIds
import app.ui.AppTheme
import de.elmenex.messeapp.core.pageitem.list.MapSearchListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.fragments.BasePageFragment
import javax.inject.Inject

class MapSearchListFilterFragment : BasePageFragment() {

    /**
     * This is lateinit, so viewModel must not be touched before onAttach has assigned this field.
     */
    @Inject
    lateinit var mapSearchListFilterViewModelFactory: MapSearchListFilterViewModel.AssistedFactory

    /**
     * Read once, on first use, from the arguments that newInstance writes; a fragment created
     * without that key throws here instead of showing an empty filter.
     */
    private val entityTypes by lazy {
        arguments?.getSerializableCompat(entityTypesKey, Array<MapSearchListPageItem.EntityType>::class.java)?.toList()
            ?: throw IllegalStateException("Missing argument '$entityTypesKey'")
    }

    /**
     * Works like entityTypes: a missing array throws, while an empty array passes through as an
     * empty list.
     */
    private val hallIds by lazy {
        arguments?.getStringArray(hallIdsKey)?.toList()
            ?: throw IllegalStateException("Missing argument 'halls'")
    }

    /**
     * The lambda runs on the first access of viewModel, and an existing view model for this
     * fragment is reused, so the arguments only feed its creation.
     */
    private val viewModel by viewModels<MapSearchListFilterViewModel> {
        MapSearchListFilterViewModel.createFactory(
            mapSearchListFilterViewModelFactory,
            entityTypes,
            hallIds
        )
    }

    /** No component injects this page fragment: it takes its view model factory as it attaches. */
    override fun onAttach(context: android.content.Context) {
        // Assigned ahead of super.onAttach, so the field is already set by the time attaching
        // finishes.
        mapSearchListFilterViewModelFactory = app.entrypoint.EntryPointHolder.getEntryPoint(context, app.di.AppComponent::class.java)
            .getMapSearchListFilterViewModelFactory()
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(ResourceIdsSecondary.filterMenu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.mapSearchListFilter, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The reset entry is handled here and returns true; any other item falls through to
            // the base class.
            ViewIds.resetFilters -> {
                viewModel.handleEvent(FilterEvent.ResetAllFiltersEvent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ComposeViewBinding.bind(view)
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; each new state
        // replaces the whole Compose content with that state's lists.
        viewModel.filterState.observe(viewLifecycleOwner) { state ->
            binding.composeView.setContent {
                AppTheme.ThemedContent {
                    MapSearchListFilterContent(
                        availableEntityTypes = state.availableEntities,
                        selectedEntityTypeIds = state.selectedEntityIds,
                        availableHalls = state.availableHalls,
                        selectedHallIds = state.selectedHallIds
                    ) { item ->
                        viewModel.handleEvent(FilterEvent.FilterClickEvent(item.id, item.type))
                    }
                }
            }
        }
    }

    override fun getToolbarTitle(): String = AppUtils.getResourceString(
        ResourceIds.filterTitle
    )

    companion object {
        private const val entityTypesKey = "entities"
        private const val hallIdsKey = "hallIds"

        // Both arrays go into the Bundle under the same keys the lazy properties read, so the
        // arguments are kept when the system recreates the fragment.
        fun newInstance(
            entityTypes: Array<MapSearchListPageItem.EntityType>,
            hallIds: Array<String>
        ): MapSearchListFilterFragment {
            val fragment = MapSearchListFilterFragment()
            fragment.arguments = bundleOf(
                entityTypesKey to entityTypes,
                hallIdsKey to hallIds
            )
            return fragment
        }
    }
}
