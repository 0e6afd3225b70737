/*
 * Static helpers that set the userProfileHelper and viewModelFactory fields of a given
 * UserPickerFragment. They do no checks, so a null value is stored as given, and a null instance
 * throws NullPointerException.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

import match.backend.UserProfileStore;

/**
 * Fields are assigned directly.
 */
public final class PickUserFragmentSetters {
    public static void setUserProfileHelper(final UserPickerFragment instance,
            final UserProfileStore fieldValue) {
        instance.userProfileHelper = fieldValue;
    }

    public static void setViewModelFactory(final UserPickerFragment instance,
            final PickUserListViewModel.AssistedFactory fieldValue) {
        instance.viewModelFactory = fieldValue;
    }
}
