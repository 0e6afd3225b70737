/*
 * Lets a dependency injector fill the fields of an OnboardingStartFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingStartFragment;

public interface OnboardingStartFragmentInjector {
    void inject(OnboardingStartFragment target);
}
