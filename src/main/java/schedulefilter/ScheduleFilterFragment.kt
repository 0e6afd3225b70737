/*
 * Shows the schedule filter page as Compose content and adds a toolbar menu whose reset entry
 * sends a reset event to the view model. onCreateView registers the menu provider and returns an
 * empty ComposeView. onViewCreated then fills that view with content that observes the view
 * model's state and routes user events back through onEvent.
 */
package schedulefilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import app.filter.FilterEvent
import app.res.ResourceIds2
import app.res.MenuIds
import app.res.StringIds
import app.ui.AppTheme
import de.elmenex.messeapp.core.presentation.appointments.filter.ScheduleFilterViewModel
import de.elmenex.messeapp.core.fragments.BasePageFragment
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class ScheduleFilterFragment : BasePageFragment(), MenuProvider {

	@Inject
	lateinit var tracker: KeyValueStore

	/**
	 * The view model is owned by this fragment, but its factory comes from the hosting activity's
	 * default factory.
	 */
	private val viewModel: ScheduleFilterViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

	override fun getToolbarTitle(): String = AppUtils.resString(StringIds.schedule_filter_title)

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		menuInflater.inflate(MenuIds.schedule_filter, menu)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// This registration is paired with the removal in onDestroyView, so the menu lives only as
		// long as this view.
		activity.addMenuProvider(this)
		// If the fragment has no context, no view is created, and onViewCreated is not reached.
		val ctx = context ?: return null
		return ComposeView(ctx).apply {
			layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
			)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		activity.removeMenuProvider(this)
	}

	override fun onMenuItemSelected(item: MenuItem) = when (item.itemId) {
		// The let turns the Unit result into true, which marks the reset item as handled; any
		// other item returns false.
		ResourceIds2.reset_filters -> viewModel.onEvent(FilterEvent.OnResetAllFiltersClicked).let { true }
		else -> false
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The guard skips setup if a subclass or base class supplied a view that is not a
		// ComposeView.
		val composeView = (view as? ComposeView) ?: return
		composeView.setViewCompositionStrategy(
			ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
		)
		composeView.setContent {
			AppTheme {
				// observeAsState yields null until the first value arrives, so the list starts
				// empty instead of failing.
				val items = viewModel.getStateData().observeAsState().value?.items ?: emptyList()
				ScheduleFilterContent(items, viewModel::onEvent)
			}
		}
	}
}
