/*
 * Exposes the map's stand-marker visibility as LiveData. It is seeded once from the loader at
 * construction. Each of the two toggle events moves between NONE, NAME and ALTERNATIVE_NAME, saves
 * the choice through the saver, then posts the copied state.
 */
package de.elmenex.messeapp.core.solrarix.options.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import viewmodels.BaseViewModel
import solrarix.MarkerVisibilityLoader
import solrarix.MarkerVisibilitySaver
import solrarix.options.MarkerVisibility
import app.galbeno.GmSolraRixOptionsState
import app.galbeno.MarkerToggleEvent

class GMSolraRixOptionsViewModel @Inject constructor(
	private val setStandMarkerVisibility: MarkerVisibilitySaver,
	getStandMarkerVisibility: MarkerVisibilityLoader
) : BaseViewModel<MarkerToggleEvent>() {

	private val state = MutableLiveData(
		GmSolraRixOptionsState(
			getStandMarkerVisibility.loadMarkerVisibility()
		)
	)

	fun getState(): LiveData<GmSolraRixOptionsState> {
		return state
	}

	override fun handleEvent(event: MarkerToggleEvent) {
		when(event) {
			MarkerToggleEvent.ToggleStandLabelMarkersEvent -> toggleName()
			MarkerToggleEvent.ToggleExhibitorNameMarkersEvent -> toggleAlternativeName()
		}
	}

	private fun toggleAlternativeName() {
		// Turning alternative names on from NONE or NAME replaces any name display, and turning
		// them off goes back to NONE, so the two modes are never shown together.
		val current = state.value ?: return
		val newVisibility = when (current.standMarkerVisibility) {
			MarkerVisibility.NONE -> MarkerVisibility.ALTERNATIVE_NAME
			MarkerVisibility.NAME -> MarkerVisibility.ALTERNATIVE_NAME
			MarkerVisibility.ALTERNATIVE_NAME -> MarkerVisibility.NONE
		}
		setStandMarkerVisibility.saveMarkerVisibility(newVisibility)
		// postValue applies the value later on the main thread, so state.value may still hold the
		// old visibility right after this call.
		state.postValue(current.copy(standMarkerVisibility = newVisibility))
	}

	private fun toggleName() {
		// Mirrors toggleAlternativeName: NAME switches to NONE, and both other values switch to
		// NAME.
		val current = state.value ?: return
		val newVisibility = when (current.standMarkerVisibility) {
			MarkerVisibility.NONE -> MarkerVisibility.NAME
			MarkerVisibility.NAME -> MarkerVisibility.NONE
			MarkerVisibility.ALTERNATIVE_NAME -> MarkerVisibility.NAME
		}
		setStandMarkerVisibility.saveMarkerVisibility(newVisibility)
		state.postValue(current.copy(standMarkerVisibility = newVisibility))
	}

}
