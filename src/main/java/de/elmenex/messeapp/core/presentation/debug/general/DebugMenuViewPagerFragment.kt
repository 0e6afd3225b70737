/*
 * Hosts the debug menu as a swipeable tab pager and reacts to the view model's output. The view is
 * inflated in onCreateView, wired to the adapter and tab titles in onViewCreated, and released in
 * onDestroyView. A state carrying an error message shows a toast and sends a back event.
 * Permission effects, collected while the view is started, open a permission dialog, navigate to
 * the debug menu, or open the app's system settings page.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import debugmenu.DebugMenuViewPagerBaseFragment
import debugmenu2.DebugMenuEvent
import debugmenu2.PermissionEvent
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import app.binding.DebugMenuViewPagerBinding
import permission.view.PermissionCoordinatorFragment
import app.res.AppGlobals
import kotlinx.coroutines.launch

/**
 * [ViewPager2]-based host for the debug menu.
 *
 * The view pager is used to show tabs based on [DebugMenuPagerAdapter.DebugMenuTab].
 * Please refer to [DebugMenuPagerAdapter] to find all tabs.
 */
internal class DebugMenuViewPagerFragment : DebugMenuViewPagerBaseFragment() {
    /**
     * Scoped to the activity, so its state and effects outlive this fragment's view and are shared
     * with other fragments that request it the same way.
     */
    private val viewModel: DebugMenuViewModel by activityViewModels()
    private lateinit var adapter: DebugMenuPagerAdapter
    /**
     * Holds the binding only between onCreateView and onDestroyView; it is nulled afterwards so
     * the destroyed view is not kept alive.
     */
    private var binding: DebugMenuViewPagerBinding? = null
    /**
     * Throws if read outside that window, for example from a callback that runs after
     * onDestroyView.
     */
    private val getBinding get() = binding!!

    override fun getToolbarTitle(): CharSequence =
        "Debug menu"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Created with each new view and must exist before onViewCreated assigns it to the pager.
        adapter = DebugMenuPagerAdapter(this)
        this.binding = DebugMenuViewPagerBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding.apply {
            viewPager.adapter = adapter
            // attach must follow setting the pager's adapter, because the mediator reads the
            // adapter to create one tab per page.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                setTabTitle(tab, position)
            }.attach()

            tabLayout.visibility = View.VISIBLE
            viewPager.isUserInputEnabled = true

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Called when the selected page has changed.
                    Log.i("DebugMenuFragment", "Page selected: $position")
                }
            })
        }

        observeViewEffects()

        // Only a non-null, non-empty error message acts: it shows a short toast and then sends a
        // back event. Other states are ignored here.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (!state.errorMessage.isNullOrEmpty()) {
                Toast.makeText(context, state.errorMessage, Toast.LENGTH_SHORT).show()
                viewModel.onEvent(DebugMenuEvent.OnBackClicked)
            }
        }
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        // Uses the same enum index as the adapter, so the tab text matches the fragment at that
        // position.
        tab.text = DebugMenuPagerAdapter.DebugMenuTab.values()[position].title
    }

    /**
     * Collection runs only while the view lifecycle is at least STARTED and restarts each time the
     * view returns to that state. Effects are not handled while the view is stopped.
     */
    private fun observeViewEffects() = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.viewEffects.collect { effect ->
                handleViewEffect(effect)
            }
        }
    }

    private fun handleViewEffect(effect: PermissionEvent) {
        when (effect) {
            is PermissionEvent.OnDisplayPermissionsClicked -> {
                showPermissions(effect.permissions)
            }

            PermissionEvent.OnRetryClicked -> {
                navigateToDirections()
            }

            PermissionEvent.OnCloseClicked -> {
                openAppSettings()
            }
        }
    }

    private fun openAppSettings() {
        // Targets the system details screen for this app, built from the context in AppGlobals. If
        // that context is null, startActivity is skipped.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                "package", AppGlobals.cache.currentContextHolder.context?.packageName, null
            )
        )
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppGlobals.cache.currentContextHolder.context?.startActivity(intent)
    }

    private fun navigateToDirections() {
        val directions = DebugMenuNavigation.getDirections()
        // Navigates with the directions from DebugMenuNavigation, the same action that opens the
        // debug menu.
        findNavController().navigate(directions)
    }

    private fun showPermissions(permissions: List<PermissionCoordinatorItem>) {
        // Shows the permission dialog on the activity's fragment manager with the list carried by
        // the effect.
        PermissionCoordinatorFragment.show(activity.supportFragmentManager, permissions)
    }

    companion object
}
