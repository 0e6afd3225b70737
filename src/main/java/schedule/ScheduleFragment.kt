/*
 * Shows the schedule as a Compose screen inside a fragment and adds a filter action to the host
 * activity's menu. The menu provider is registered in onCreateView and removed in onDestroyView.
 * onViewCreated renders the view model's state LiveData, and onPrepareMenu observes the same state
 * to switch the filter icon. Each resume sends InvalidateData to the view model, and choosing the
 * filter action opens the filter page.
 */
package schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.compose.runtime.livedata.observeAsState
import app.appointment.ScheduleEvent
import de.elmenex.di.R
import de.elmenex.messeapp.core.fragments.BasePageFragment
import app.ui.AppTheme
import de.elmenex.messeapp.core.presentation.appointments.list.ScheduleViewModel

class ScheduleFragment : BasePageFragment(), MenuProvider {
    /**
     * The view model is built by the host activity's default factory, while viewModels still
     * scopes it to this fragment.
     */
    private val viewModel: ScheduleViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    companion object {
        fun newInstance(): ScheduleFragment {
            return ScheduleFragment().apply { arguments = bundleOf() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registering here and removing in onDestroyView ties the filter action to the lifetime of
        // this fragment's view.
        activity.addMenuProvider(this)
        // Returns null when no context is attached.
        return context?.let { ComposeView(it) }?.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity.removeMenuProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view is ComposeView) {
            // Disposing with the view tree's lifecycle ends the composition together with the
            // fragment's view.
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            view.setContent {
                AppTheme.ThemedContent {
                    // Without an initial value, observeAsState yields null until the LiveData
                    // first emits, so scheduleContent is called on a nullable state.
                    val state by viewModel.state.observeAsState()
                    state.scheduleContent(
                        onEvent = viewModel::onEvent,
                    )
                }
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_schedule, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // findItem returns null when the menu lacks the item, so the icon calls below use safe
        // calls.
        val miFilter = menu.findItem(R.id.action_filter)

        // The filter icon shows whether any filter types are selected
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when {
                state.selectedFilterTypes.isEmpty() -> miFilter?.setIcon(R.drawable.ic_filter)
                else -> miFilter?.setIcon(R.drawable.ic_filter_active)
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_filter -> {
                // Returning true marks the click as handled, while other ids return false and stay
                // available to other menu providers.
                pageManager.scheduleFilterPage().build().openPage()
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the return from the filter page opened above, so the
        // view model invalidates its data each time.
        viewModel.onEvent(ScheduleEvent.InvalidateData)
    }
}
