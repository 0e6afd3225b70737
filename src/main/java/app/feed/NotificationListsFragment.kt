/*
 * Shows the notification lists as pages of a ViewPager2, one page for each entry of the view
 * model's pageTypes, with a tab strip only when there are several pages. Each page change is sent
 * to NotificationListsViewModel as a SelectPage action, and back presses are sent as PreviousPage.
 * The view model answers through its effects flow, which is collected only while the view is at
 * least STARTED. A SelectPage effect moves the pager and ClosePage finishes the host activity. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package app.feed

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.binding.FragmentNotificationListsBinding
import app.extensions.hide
import app.extensions.show
import app.notification.NotificationAction
import app.notification.NotificationEvent
import app.notification.NotificationTab
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.StringIds
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.elmenex.messeapp.core.feature.notification.presentation.NotificationListsViewModel
import de.elmenex.messeapp.core.feature.notification.presentation.NotificationPagerAdapter
import de.elmenex.messeapp.core.tools.AppUtils
import kotlinx.coroutines.launch

class NotificationListsFragment : Hilt_NotificationListsFragment() {

    private val viewModel: NotificationListsViewModel by viewModels()
    /**
     * Read once on first use, so later changes to pageTypes do not reach the adapter or the tab
     * titles.
     */
    private val tabs: List<NotificationTab> by lazy { viewModel.pageTypes }
    private var binding: FragmentNotificationListsBinding? = null

    companion object {
        fun create(): NotificationListsFragment {
            val fragment = NotificationListsFragment()
            // Attaches an empty Bundle, so arguments is non-null even though no keys are read
            // here.
            fragment.arguments = bundleOf()
            return fragment
        }
    }

    private fun setupTabs(b: FragmentNotificationListsBinding) {
        // the tab strip is only shown when there is more than one page
        if (viewModel.pageTypes.size > 1) {
            b.tabLayout.show()
            // The mediator is attached only when there are two or more pages, so with a single
            // page no tabs are created at all.
            TabLayoutMediator(b.tabLayout, b.pager) { tab, position ->
                bindTab(tab, position)
            }.attach()
        } else {
            b.tabLayout.hide()
        }
        b.background.setBackgroundColor(AppUtils.getResourceColor(StringIds.backgroundColor))
        // Swiping is turned off, so the page changes only through tab clicks or a SelectPage
        // effect.
        b.pager.isUserInputEnabled = false
    }

    private fun bindTab(tab: TabLayout.Tab, position: Int) {
        // The position indexes tabs, which holds one entry per page of the adapter.
        tab.text = AppUtils.getResourceString(tabs[position].tabTitleResId)
        tab.setCustomView(ResourceIdsPrimary.tabCustomView)
    }

    private fun handleEffect(
        b: FragmentNotificationListsBinding,
        effect: NotificationEvent
    ) {
        when (effect) {
            NotificationEvent.ClosePage -> activity.finish()
            is NotificationEvent.SelectPage -> b.pager.currentItem = effect.position
        }
    }

    private fun observeViewEffect(b: FragmentNotificationListsBinding) = lifecycleScope.launch {
        // Collection stops when the view drops below STARTED and starts again when it returns, so
        // effects are applied only to a visible view.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.effects.collect { effect -> handleEffect(b, effect) }
        }
    }

    override fun getToolbarTitleResId(): Int =
        ResourceIds.notificationListsTitle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result is set to canceled before anything else, so the activity reports cancel
        // unless a later step sets another result.
        activity.setResult(Activity.RESULT_CANCELED)
        binding = FragmentNotificationListsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = NotificationPagerAdapter(this, tabs)
        val b = binding!!
        // The adapter must be set before setupTabs, because TabLayoutMediator.attach throws if the
        // pager has no adapter yet.
        b.pager.adapter = adapter

        setupTabs(b)

        b.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.i("NotificationListsFragment", "Page selected: $position")
                viewModel.onEvent(NotificationAction.SelectPage(position))
            }
        })

        observeViewEffect(b)
    }

    override fun popOnBackPressed(): Boolean {
        // Returns false in every case, and any page change or close that follows comes back as an
        // effect.
        viewModel.onEvent(NotificationAction.PreviousPage)
        return false
    }
}
