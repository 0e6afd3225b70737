/*
 * Shows a pager of permission pages built from the list passed in the fragment arguments, and
 * advances it only when the activity-scoped view model emits a dismiss action. In onCreateView the
 * binding is inflated, the tracker is created, and then the adapter, tabs and collector are set
 * up, in that order. Each advance jumps to the next page whose item returns false from
 * shouldShowFragment. Past the last page, it notifies the shared coordinator view model and
 * publishes a fragment result.
 */
package permission.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.binding.PermissionBinding
import app.permission.PermissionTracker
import app.permission.pager.PermissionPagerAdapter
import app.permission.viewmodel.PermissionCoordinatorViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.viewmodel.PermissionHandlingViewModel
import javax.inject.Inject
import permission.PermissionItemFactory
import permission2.PermissionAction
import permission2.PermissionFragmentData
import permission2.PermissionScreenAction

class PermissionHandlingFragment : Hilt_PermissionHandlingFragment() {
    companion object {
        /**
         * Wraps the list in an ArrayList under the same key that loadPermissionItems reads back,
         * so both key strings must stay identical.
         */
        fun newInstance(permissionTypes: List<PermissionCoordinatorItem>): PermissionHandlingFragment {
            return PermissionHandlingFragment().apply {
                arguments =
                    bundleOf("permissions_type_arg" to ArrayList(permissionTypes))
            }
        }
    }

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory

    @Inject
    lateinit var permissionItemMapper: PermissionItemFactory

    /**
     * Created in onCreateView before setupAdapter, because loadPermissionItems calls it while the
     * adapter is being built.
     */
    private lateinit var permissionHelper: PermissionTracker

    /**
     * Both view models are scoped to the host activity, so other fragments in that activity get
     * the same instances.
     */
    private val viewModel: PermissionHandlingViewModel by activityViewModels()
    private val sharedViewModel: PermissionCoordinatorViewModel by activityViewModels()

    private lateinit var adapter: PermissionPagerAdapter
    private var _binding: PermissionBinding? = null

    private fun observeViewModel() {
        // Collection is tied to the view lifecycle and pauses below STARTED, so no page change
        // runs while the view is gone.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getNavigationFlow().collect { action ->
                when (action) {
                    is PermissionScreenAction.DismissScreen -> moveToNextPage()
                }
            }
        }
    }

    /**
     * Used to hide the tab strip when there is only one page.
     */
    private fun hasMultiplePages() = adapter.items.size > 1

    private fun finishWithResult() {
        sharedViewModel.onEvent(PermissionAction.DismissPermission)
        setFragmentResult("resultListenerForPermissionCoordinatorFragment", bundleOf("loginPageRequest" to false))
    }


    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    private fun loadPermissionItems(): List<PermissionFragmentData> {
        return arguments?.let {
            // API 33 and above use the class-typed overload, older versions use the generic one.
            // Missing arguments or a missing key yield an empty list, as does a detached fragment
            // with no context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(
                    "permissions_type_arg",
                    PermissionCoordinatorItem::class.java
                )
            } else {
                it.getParcelableArrayList<PermissionCoordinatorItem>(
                    "permissions_type_arg"
                )
            }
        }?.orEmpty().orEmpty().run {
                context?.let { context -> permissionHelper.mapPermissionItems(context, this) }
            }.orEmpty()
    }

    private fun setupAdapter() {
        adapter = PermissionPagerAdapter(
            permissionItemMapper,
            loadPermissionItems(),
            this@PermissionHandlingFragment
        )
        binding.viewPager.adapter = adapter
    }

    private fun setupTabs() {
        // The tab callback only makes each tab unclickable, and swiping is switched off on the
        // next line, so moveToNextPage is the only way to change pages.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ::disableTabClick).attach()
        binding.viewPager.isUserInputEnabled = false
        binding.tabLayout.isInvisible = !hasMultiplePages()
    }

    private fun disableTabClick(tab: TabLayout.Tab, position: Int) {
        tab.view.isClickable = false
    }

    /**
     * Moves to the next page whose item returns false from shouldShowFragment,
     * and finishes once the last page has been reached.
     */
    private fun moveToNextPage() {
        // Example with four items: from page 0, if items 1 and 2 return true and item 3 returns
        // false, the pager jumps to 3. If item 3 also returns true, the screen finishes. From page
        // 3 it finishes at once.
        if (binding.viewPager.currentItem != adapter.items.size - 1) {
            (binding.viewPager.currentItem + 1)
                .also {
                    for (index in it until adapter.items.size) run {
                        if (adapter.items[index].shouldShowFragment().not()) {
                            binding.viewPager.setCurrentItem(index, false)
                            // Because run is inline, this return leaves moveToNextPage itself, so
                            // finishWithResult is skipped once a page has been chosen.
                            return
                        } else if (index == adapter.items.size - 1) {
                            finishWithResult()
                        }
                    }
                }
        } else {
            finishWithResult()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passes false for attachToParent because the fragment manager adds the returned root
        // itself.
        _binding = PermissionBinding.inflate(inflater, container, false)
        permissionHelper = permissionHelperFactory.create()
        setupAdapter()
        setupTabs()
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
