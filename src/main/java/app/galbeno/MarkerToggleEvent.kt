/*
 * A sealed hierarchy of exactly two singleton events, so a `when` over it can be exhaustive.
 */
package app.galbeno

sealed class MarkerToggleEvent {
    data object ToggleExhibitorNameMarkersEvent : MarkerToggleEvent()

    data object ToggleStandLabelMarkersEvent : MarkerToggleEvent()
}
