/*
 * Stores the given assisted view-model factory in the activity's viewModelFactory field.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability;

public final class AvailabilityStateInjector {
    public static void injectViewModelFactory(EditCalendarEntryAvailabilityActivity activity, EditCalendarEntryAvailabilityViewModel.AssistedFactory f) {
        activity.viewModelFactory = f;
    }
}
