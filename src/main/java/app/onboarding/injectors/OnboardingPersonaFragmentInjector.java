/*
 * Lets a dependency injector fill the fields of an OnboardingPersonaFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingPersonaFragment;

public interface OnboardingPersonaFragmentInjector {
    void inject(OnboardingPersonaFragment target);
}
