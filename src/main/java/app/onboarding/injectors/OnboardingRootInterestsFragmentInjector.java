/*
 * Lets a dependency injector fill the fields of a given OnboardingRootInterestsFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingRootInterestsFragment;

public interface OnboardingRootInterestsFragmentInjector {
    void inject(OnboardingRootInterestsFragment target);
}
