/*
 * Contract for injecting dependencies into an EditCalendarEntryActivity_ instance.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

public interface EditCalendarEntryActivityInjector {
	void inject(EditCalendarEntryActivity_ activity);
}
