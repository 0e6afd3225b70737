/*
 * Lets a dependency injector fill the fields of an OnboardingDataScreenFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingDataScreenFragment;

public interface OnboardingDataScreenFragmentInjector {
    void inject(OnboardingDataScreenFragment target);
}
