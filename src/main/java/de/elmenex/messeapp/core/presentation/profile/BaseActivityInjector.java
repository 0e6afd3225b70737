/*
 * Declares one inject method that takes a ProfileNavHostActivity so its members can be injected.
 */
package de.elmenex.messeapp.core.presentation.profile;

public interface BaseActivityInjector {
    void inject(ProfileNavHostActivity activity);
}
