/*
 * Static setters let injection code fill the fragment's package-visible factory and
 * UserProfileStore fields from outside the class. Each setter assigns its argument unchanged, so
 * passing null clears the field.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

import match.backend.UserProfileStore;

/**
 * Each setter writes the fragment field it is named after.
 */
public final class EditFragmentFieldSetters {

	public static void setSectionsViewModelFactory(
		EditCalendarEntryFragment target,
		EditCalendarEntrySectionsViewModel.AssistedFactory object
	) {
		target.sectionsViewModelFactory = object;
	}

	public static void setAppDependencies(
		EditCalendarEntryFragment target,
		UserProfileStore object
	) {
		target.appDependencies = object;
	}

	public static void setViewModelFactory(
		EditCalendarEntryFragment target,
		EditCalendarEntryViewModel.AssistedFactory object
	) {
		target.viewModelFactory = object;
	}
}
