/*
 * Static helpers that set the settings and viewModelFactory fields of a given
 * EditUserProfileFragment. They do no checks, so a null value is stored as given, and a null
 * instance throws NullPointerException.
 */
package de.elmenex.messeapp.core.presentation.profile;

import app.res.OnboardingConfig;

/**
 * Fields are assigned directly.
 */
public final class EditUserProfileFragmentSetters {
    public static void setSettings(final EditUserProfileFragment instance,
            final OnboardingConfig fieldValue) {
        instance.settings = fieldValue;
    }

    public static void setViewModelFactory(final EditUserProfileFragment instance,
            final EditUserProfileViewModel.AssistedFactory fieldValue) {
        instance.viewModelFactory = fieldValue;
    }
}
