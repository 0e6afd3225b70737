/*
 * Shows a searchable list of PickableItem rows and turns searches and row clicks into
 * PickItemAction events on PickItemListViewModel. The view model answers through stateLiveData,
 * whose observer stores the ticked ids, feeds the adapter and, in multi-select mode, hands the
 * ticks to the activity; its eventFlow closes the activity. The FragmentArg fields and
 * viewModelFactory must be set before viewModel is first read, because its factory uses them.
 */
package de.elmenex.messeapp.core.presentation.itempicker

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.ItemBaseBadgeBinding
import app.extensions.hide
import app.extensions.setTextOrHide
import app.list2.BaseListAdapter
import app.listengine.state.ItemCounter
import app.listengine.state.ListEngine
import de.elmenex.di.R
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView
import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem
import de.elmenex.messeapp.core.presentation.userpicker.InjectableGenericFragment
import itempicker.ClosePageResult
import itempicker.ItemType
import itempicker.PickItemAction
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg

/**
 * Picks countries or languages from a searchable list, one or several depending on multiSelect.
 * The picked ids go back to ItemPickerActivity, which closes with them.
 */
@EFragment(resName = "fragment_recyclerview")
open class ItemPickerFragment : InjectableGenericFragment<PickableItem>() {

    /**
     * Zero is the default and means onViewCreated sets no title.
     */
    @FragmentArg
    @JvmField
    var resId: Int = 0

    /**
     * Stays uninitialized when the arguments lack it, and reading viewModel then throws.
     */
    @FragmentArg
    lateinit var itemType: ItemType

    @FragmentArg
    @JvmField
    var multiSelect: Boolean = false

    /**
     * The ids ticked when the picker opens, passed to the view model as a list.
     */
    @FragmentArg
    lateinit var selectedItemIds: Array<String>

    @Inject
    lateinit var viewModelFactory: PickItemListViewModel.AssistedFactory

    /**
     * Reads the FragmentArg fields, so it is first used in onViewCreated.
     */
    private val viewModel: PickItemListViewModel by viewModels {
        // viewModels calls this factory only when the fragment's store holds no view model yet, so
        // after a configuration change the arguments are not read again.
        PickItemListViewModel.provideFactory(
            viewModelFactory,
            type = itemType,
            multiSelect = multiSelect,
            selectedItemIds = selectedItemIds.toList()
        )
    }

    /**
     * Lazy, so getListEngine and the observer in onViewCreated share one adapter.
     */
    private val adapter: ItemPickerAdapter by lazy { ItemPickerAdapter() }

    /**
     * The ids ticked in the current state, read when a row is bound.
     */
    private var pickedItemIds: List<String> = emptyList()

    init {
        // A searchViewMode key in the arguments overrides this, since the arguments are read in
        // onCreate, after construction.
        searchViewMode = MaterialSearchView.ViewMode.ALWAYS_OPEN
    }

    override fun getListEngine(): ListEngine<PickableItem> = adapter

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Back closes the page; in multi-select mode the ticked items are returned.
        searchView.setNavigationClickListener(MaterialSearchView.NavIcon.BACK) {
            viewModel.onEvent(PickItemAction.ClearItems)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // resId names the title string of the picker page.
        if (resId != 0) activity?.setTitle(resId)
        // pickedItemIds is updated before setItems, so rows bound for this state read the new
        // ticks.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            state.displayStateMessage(requireContext())
            pickedItemIds = state.pickedItemIds
            // In multi-select mode the ticked items are the page's result however it is left (back, up arrow).
            if (multiSelect) (activity as? ItemPickerActivity)?.finishWithPickedItems(state.pickedItemIds)
            // While loading, the list keeps its previous rows; itemCount is set before setItems so
            // populateState reports the new count.
            if (!state.isLoading) {
                adapter.itemCount = state.queriedItems.size
                getAdapter()?.setItems(state.queriedItems)
            }
        }
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        // Every result finishes the activity; only ClosePageSuccess hands ids back first.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { result ->
                if (result is ClosePageResult.ClosePageSuccess) {
                    (activity as? ItemPickerActivity)?.finishWithPickedItems(result.selectedItemIds)
                }
                activity?.finish()
            }
        }
    }

    inner class ItemPickerAdapter : BaseListAdapter<PickableItem>() {

        /**
         * Size of the last loaded query, reported as the list's base count.
         */
        var itemCount = 0

        override fun isMultiSelect() = multiSelect

        override fun getLayoutResForClass(clazz: Class<out PickableItem>?): Int {
            return R.layout.item_base_badge
        }

        /**
         * For example, with pickedItemIds ["de", "fr"] a row with id "fr" is bound ticked and one
         * with id "it" unticked.
         */
        override fun bindCell(view: View, data: PickableItem) {
            with(ItemBaseBadgeBinding.bind(view)) {
                root.tag = data.id
                iconView.hide()
                valueView.text = data.title
                labelView.setTextOrHide(data.subtitle)
                checkBox.isChecked = data.id in pickedItemIds
            }
        }

        override fun populateState(listInfo: ItemCounter) {
            listInfo.baseCount = itemCount
        }

        /**
         * The click does not tick the row itself; the view model's next state decides, and the row
         * is rebound from pickedItemIds.
         */
        override fun onItemClick(view: View, item: PickableItem) {
            viewModel.onEvent(PickItemAction.PickItem(item))
        }

        /**
         * The callback is left unused: results arrive through stateLiveData instead.
         */
        override fun loadData(callback: ListEngine.DataCallback<PickableItem>?, filter: String?) {
            viewModel.onEvent(PickItemAction.LoadItems(filter))
        }
    }

    companion object
}
