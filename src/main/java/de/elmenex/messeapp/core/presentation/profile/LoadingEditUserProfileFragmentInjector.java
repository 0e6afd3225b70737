/*
 * Declares one inject method that takes a LoadingEditUserProfileFragment for member injection.
 */
package de.elmenex.messeapp.core.presentation.profile;

public interface LoadingEditUserProfileFragmentInjector {
    void inject(LoadingEditUserProfileFragment fragment);
}
