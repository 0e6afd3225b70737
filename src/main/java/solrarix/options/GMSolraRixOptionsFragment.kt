/*
 * Shows the options page for the hall plan markers, where two buttons send marker toggle events to
 * the view model and two checkboxes show the marker visibility from its state. The view model is
 * created through the activity's default factory but is still scoped to this fragment, because no
 * other owner is given. The layout is inflated in onCreateView, and onViewCreated then binds that
 * view, attaches the click handlers and observes the state. The observer uses viewLifecycleOwner,
 * so it stops when the fragment's view is destroyed.
 */
package solrarix.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.GMSolraRixOptionsBinding
import app.galbeno.MarkerToggleEvent
import de.elmenex.di.R
import de.elmenex.messeapp.core.solrarix.options.data.GMSolraRixOptionsViewModel
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.fragments.BasePageFragment
import javax.inject.Inject

class GMSolraRixOptionsFragment : BasePageFragment() {

    @Inject
    lateinit var storage: KeyValueStore

    // ===========================
    // View Model
    // ===========================
    private val viewModel: GMSolraRixOptionsViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    // ===========================
    // Click Listeners
    // ===========================
    private fun onHallClick(v: View) {
        // The hall button sends the stand label toggle, and the view model decides what the new
        // visibility is.
        val ev = MarkerToggleEvent.ToggleStandLabelMarkersEvent
        viewModel.handleEvent(ev)
    }
    private fun onEntityClick(v: View) {
        val ev = MarkerToggleEvent.ToggleExhibitorNameMarkersEvent
        viewModel.handleEvent(ev)
    }

    // ===========================
    // Actions and Configurations
    // ===========================
    override fun getToolbarTitle(): String = AppUtils.resString(R.string.gm_hall_plan_options_title)

    // ===========================
    // LifeCycle
    // ===========================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view that super returns is thrown away, and only the layout inflated below is used.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gm_hall_plan_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the view that already exists instead of inflating a second copy, and keeps the
        // binding local so it cannot outlive the view.
        val binding = GMSolraRixOptionsBinding.bind(view)

        // toggle buttons
        binding.hallButton.setOnClickListener(::onHallClick)
        binding.entityButton.setOnClickListener(::onEntityClick)

        // Observe state changes
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            // reflect the stand marker visibility in the checkboxes
            binding.nameCheckBox.isChecked =
                state.standMarkerVisibility == MarkerVisibility.NAME
            // Both boxes compare the same visibility value, so at most one is checked, and any
            // other value leaves both unchecked.
            binding.alternativeNameCheckBox.isChecked =
                state.standMarkerVisibility == MarkerVisibility.ALTERNATIVE_NAME
        }
    }
}
