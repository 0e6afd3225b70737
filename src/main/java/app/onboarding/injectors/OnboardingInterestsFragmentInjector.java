/*
 * Lets a dependency injector fill the fields of an OnboardingInterestsFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingInterestsFragment;

public interface OnboardingInterestsFragmentInjector {
    void inject(OnboardingInterestsFragment target);
}
