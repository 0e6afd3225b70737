package de.elmenex.messeapp.core.presentation.appointments.availability;

/**
 * Component contract that injects into EditCalendarEntryAvailabilityActivity_ instances.
 */
public interface AvailabilityActivityInjector {
  void inject(EditCalendarEntryAvailabilityActivity_ activity);
}
