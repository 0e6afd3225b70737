/*
 * Contract for injecting dependencies into an EditCalendarEntryActivity instance.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

public interface EditCalendarEntryInjector {
	void inject(EditCalendarEntryActivity activity);
}
