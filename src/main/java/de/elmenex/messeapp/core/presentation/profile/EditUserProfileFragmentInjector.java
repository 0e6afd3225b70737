/*
 * Declares one inject method that takes an EditUserProfileFragment for member injection.
 */
package de.elmenex.messeapp.core.presentation.profile;

public interface EditUserProfileFragmentInjector {
    void inject(EditUserProfileFragment fragment);
}
