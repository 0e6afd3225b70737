/*
 * Static setters that write injected dependencies straight into a CalendarEntryDetailFragment's
 * fields, one setter per field, so those fields must be visible in this package.
 */
package app.injection;

import match.backend.UserProfileStore;

/**
 * Utility class for setting Fragment fields.
 */
public final class FragmentBinders {

    public static void setUserProfileHelper(CalendarEntryDetailFragment fragment, UserProfileStore component) {
        fragment.userProfileHelper = component;
    }

    public static void setViewModelFactory(CalendarEntryDetailFragment fragment, CalendarEntryDetailViewModel.AssistedFactory host) {
        fragment.viewModelFactory = host;
    }
}
