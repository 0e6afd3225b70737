/*
 * Puts an OnboardingConfig into an OnboardingPersonaFragment's settings field from outside, for
 * code that injects the fragment.
 */
package app.onboarding.injectors;

import app.res.OnboardingConfig;

import de.elmenex.messeapp.core.fragments.onboarding.OnboardingPersonaFragment;

public final class PersonaFragmentFieldSetter {

    public static void setSettings(OnboardingPersonaFragment target, OnboardingConfig settings) {
        target.settings = settings;
    }
}
