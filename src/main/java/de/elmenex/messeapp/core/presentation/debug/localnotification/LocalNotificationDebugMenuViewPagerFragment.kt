/*
 * Shows a tabbed debug screen. onCreateView creates the pager adapter and inflates the binding.
 * onViewCreated then attaches the adapter to the ViewPager2 and links the pager to the TabLayout
 * with a TabLayoutMediator, which takes each tab's title from the adapter's page enum. The binding
 * exists only between onCreateView and onDestroyView.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.geofence.navigation.HiltDebugMenuFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.LocalNotificationDebugMenuViewPagerBinding

/**
 * [Fragment] for Local Notification debug entries in the debug menu.
 */
class LocalNotificationDebugMenuViewPagerFragment : HiltDebugMenuFragment() {

    private val viewModel: LocalNotificationDebugMenuViewModel by activityViewModels()

    private var _binding: LocalNotificationDebugMenuViewPagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: LocalNotificationPagerAdapter

    override fun getToolbarTitle(): String {
        return "LBM Debug"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        adapter = LocalNotificationPagerAdapter(this)

        _binding = LocalNotificationDebugMenuViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be released while the fragment instance may
        // remain on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.adapter = adapter
        // With five pages and a limit of 3, pages up to three positions on either side of the
        // current one stay created, so from the first tab pages 1 to 3 are kept.
        binding.viewPager.offscreenPageLimit = PAGE_LIMIT
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        binding.tabLayout.isVisible = true
        binding.viewPager.isUserInputEnabled = true
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback())
    }

    override fun popOnBackPressed(): Boolean {
        findNavController().popBackStack()
        return false
    }

    private class PageChangeCallback : ViewPager2.OnPageChangeCallback()

    companion object {
        private fun configureTab(tab: TabLayout.Tab, position: Int) {
            // Position indexes the enum directly, which stays in range because the adapter's item
            // count is the enum size; position 2 yields "Templates".
            tab.text = LocalNotificationPagerAdapter.PageType.values()[position].title
        }

        private const val PAGE_LIMIT = 3
    }
}
