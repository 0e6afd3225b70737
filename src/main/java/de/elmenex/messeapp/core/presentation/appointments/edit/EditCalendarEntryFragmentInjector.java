/*
 * Contract for injecting dependencies into an EditCalendarEntryFragment instance.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

public interface EditCalendarEntryFragmentInjector {
	void inject(EditCalendarEntryFragment fragment);
}
