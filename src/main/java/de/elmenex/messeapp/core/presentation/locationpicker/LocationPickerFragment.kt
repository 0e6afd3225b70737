/*
 * Shows a Compose search screen for PickLocationListViewModel inside a fragment. Each edit of the
 * text field becomes a SearchTermChanged event; the view model's liveState drives the progress bar
 * and the result list, and a tapped row becomes a LocationPicked event. A second observer of the
 * same state hands any pickedLocation to LocationPickerActivity, which returns it and finishes.
 * The location given at creation goes only to the view model factory.
 */
package de.elmenex.messeapp.core.presentation.locationpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.extensions.getParcelableCompat
import app.res.AppGlobals
import app.ui.AppTheme
import de.elmenex.messeapp.core.business.domain.model.appsync.Location

/**
 * Search field over the stands; each hit, and the typed text itself, can be picked.
 */
class LocationPickerFragment : Fragment() {

    private val viewModel: PickLocationListViewModel by viewModels {
        // The location argument is null when the fragment was created with none.
        PickLocationListViewModel.createFactory(
            AppGlobals.cache.pickLocationListViewModelFactory,
            arguments?.getParcelableCompat(ARG_LOCATION, Location::class.java),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Ties disposal of the composition to the view's lifecycle rather than the fragment's,
            // since the view can be destroyed while the fragment lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Null until liveState has a value, hence the null-safe reads below.
                    val state by viewModel.liveState.observeAsState()
                    // Held only in the composition, so the field starts empty whenever the view is
                    // recreated.
                    var query by remember { mutableStateOf("") }
                    Column(Modifier.fillMaxSize()) {
                        OutlinedTextField(
                            value = query,
                            onValueChange = {
                                query = it
                                viewModel.onEvent(EventKind.SearchTermChanged(it))
                            },
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            singleLine = true,
                        )
                        // Shown only for a non-null state that is loading.
                        if (state?.isLoading == true) {
                            LinearProgressIndicator(Modifier.fillMaxWidth())
                        }
                        LazyColumn(Modifier.fillMaxSize()) {
                            // A null state or list shows no rows.
                            items(state?.queriedLocations.orEmpty()) { item ->
                                Column(
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable { viewModel.onEvent(EventKind.LocationPicked(item.toLocation())) }
                                        .padding(horizontal = 16.dp, vertical = 12.dp)
                                ) {
                                    Text(item.title, style = MaterialTheme.typography.body1)
                                    // A SearchQueryItem is not a SubtitledLocationItem, so the
                                    // typed-text row shows its title alone.
                                    if (item is SubtitledLocationItem && item.subtitle.isNotEmpty()) {
                                        Text(item.subtitle, style = MaterialTheme.typography.body2)
                                    }
                                }
                                Divider()
                            }
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is returned if the host is not a LocationPickerActivity.
        viewModel.liveState.observe(viewLifecycleOwner) { state ->
            state.displayStateMessage(requireContext())
            state.pickedLocation?.let { (activity as? LocationPickerActivity)?.returnLocation(it) }
        }
        // The empty search is sent only on first creation, so a recreated view keeps the view
        // model's results instead of querying again.
        if (savedInstanceState == null) {
            viewModel.onEvent(EventKind.SearchTermChanged(null))
        }
    }

    companion object {
        /**
         * Differs from the activity's extra key; the activity passes the value across in
         * createFragment.
         */
        private const val ARG_LOCATION = "LocationPickerFragment.Location"

        fun newInstance(location: Location?) = LocationPickerFragment().apply {
            // A null location is stored as a null entry, which reaches the factory as null.
            arguments = bundleOf(ARG_LOCATION to location)
        }
    }
}
