package de.elmenex.messeapp.core.presentation.appointments.availability;

/**
 * Component contract that injects into EditCalendarEntryAvailabilityActivity instances.
 */
public interface AvailabilityInjector {
  void inject(EditCalendarEntryAvailabilityActivity activity);
}
