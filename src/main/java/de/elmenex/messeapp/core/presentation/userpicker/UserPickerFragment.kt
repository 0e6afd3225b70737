/*
 * Shows a searchable, selectable user list whose state lives in PickUserListViewModel. The adapter
 * turns list engine requests and taps into UserPickerAction events, and the view model answers
 * only through stateLiveData. Each settled state feeds the adapter's counters and items. It also
 * hands the current selection to a hosting PickUserActivity, so the result is refreshed while the
 * user picks.
 */
package de.elmenex.messeapp.core.presentation.userpicker

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.viewModels
import app.binding.ItemBaseBadgeBinding
import app.binding.EmptyIndicatorBinding
import app.extensions.hide
import app.extensions.setTextOrHide
import app.list2.BaseListAdapter
import app.listengine.state.ItemCounter
import app.listengine.state.ListEngine
import de.elmenex.di.R
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.TextFormatter
import match.backend.UserProfileStore
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import javax.inject.Inject

@EFragment(resName = "fragment_recyclerview")
open class UserPickerFragment: InjectableGenericFragment<SelectableUser>() {


    @FragmentArg
    lateinit var selectedUsers: Array<User>
    @FragmentArg
    @JvmField
    var limit: Int? = null

    @Inject
    lateinit var userProfileHelper: UserProfileStore

    @Inject
    lateinit var viewModelFactory: PickUserListViewModel.AssistedFactory

    /**
     * viewModels creates this lazily, so selectedUsers and limit are read on first access in
     * onViewCreated or a click, after the fragment arguments are set.
     */
    private val viewModel: PickUserListViewModel by viewModels {
        PickUserListViewModel.provideFactory(
            viewModelFactory,
            selectedUsers = selectedUsers.toList(),
            maxSelectionCount = limit)
    }

    /**
     * Lazy, so the list engine is one instance with its counters.
     */
    private val adapter: UserPickerAdapter by lazy { UserPickerAdapter() }


    init {
        // Set in init so the mode is in place before any lifecycle callback builds the search
        // view.
        searchViewMode = MaterialSearchView.ViewMode.ALWAYS_OPEN

    }

    override fun getListEngine(): ListEngine<SelectableUser> = adapter

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The back icon of the search view closes the whole picker activity.
        searchView.setNavigationClickListener(MaterialSearchView.NavIcon.BACK) {
            activity?.finish()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            state.displayStateMessage(requireContext())

            val users = state.queriedUsers.toList()
            val matchIds = users.mapNotNull { it.mergedUser.matchProfile?.id }
            // While loading nothing is pushed, so the list keeps its previous items and the result
            // is not overwritten with a partial state.
            if (!state.isLoading) {
                (activity as? PickUserActivity)?.returnUsers(state.selectedUsers)
                // The counters are set before setItems, and populateState copies them into the
                // ItemCounter, with hasMoreData driving the dirty flag.
                adapter.showIndicator = state.hasMoreData
                adapter.itemCount = users.size
                getAdapter()?.setItems(users)
            }
        }
    }



    inner class UserPickerAdapter: BaseListAdapter<SelectableUser>() {

        var showIndicator = false
        var itemCount = 0


        override fun getLayoutResForClass(clazz: Class<out SelectableUser>?): Int {
            return R.layout.item_base_badge
        }


        override fun bindCell(view: View, data: SelectableUser) {
            val binding = ItemBaseBadgeBinding.bind(view)
            val userInBadge = data.mergedUser

            with(binding) {
                // Users without a match profile get a null tag and cannot be toggled in
                // onItemClick.
                root.tag = userInBadge.matchProfile?.id
                iconView.setIconWithPlaceHolder(
                    data.mergedUser.company,
                    TextFormatter.personInitials(data.mergedUser)
                )
                valueView.text = userInBadge.name
                labelView.setTextOrHide(TextFormatter.personDisplayName(data.mergedUser))
                checkBox.isChecked = data.selected
            }
        }

        override fun populateState(listInfo: ItemCounter) {
            listInfo.dirty = showIndicator
            listInfo.baseCount = itemCount
        }

        override fun onItemClick(view: View, item: SelectableUser) {
            // Toggle the selection state in the ViewModel
            val matchId = item.mergedUser.matchProfile?.id
            // Selection changes only go through the view model, and the checkbox updates when the
            // next state rebinds the items.
            if (matchId != null) viewModel.handleEvent(UserPickerAction.ToggleUser(matchId))
        }

        override fun loadData(callback: ListEngine.DataCallback<SelectableUser>?, filter: String?) {
            // The callback is ignored, because loaded users arrive through stateLiveData instead.
            viewModel.handleEvent(UserPickerAction.LoadUsers(filter))
        }

        override fun applyTitle(view: View, title: String?) {
            val binding = EmptyIndicatorBinding.bind(view)

            // With matching disabled, the empty view shows only the off-group message; otherwise
            // the base title handling applies.
            if (!userProfileHelper.isMatchEnabled()) {
                binding.emptyIndicatorTitle.hide()
                binding.emptyIndicatorSubtitle.setTextOrHide(AppUtils.resolveStringReferences(R.string.matchprofile_off_group_message))
                binding.emptyIndicatorIcon.hide()
            } else {
                super.applyTitle(view, title)
            }
        }

        override fun reloadData(callback: ListEngine.DataCallback<SelectableUser>?, filter: String?) {
            // A reload request asks the view model for the next page with the current filter.
            viewModel.handleEvent(UserPickerAction.NextPage(filter))
        }
    }

    companion object
}
