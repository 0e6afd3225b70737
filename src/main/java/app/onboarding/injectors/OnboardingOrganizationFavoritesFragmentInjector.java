/*
 * Lets a dependency injector fill the fields of a given OnboardingOrganizationFavoritesFragment
 * instance.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingOrganizationFavoritesFragment;

public interface OnboardingOrganizationFavoritesFragmentInjector {
    void inject(OnboardingOrganizationFavoritesFragment target);
}
