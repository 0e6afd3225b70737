/*
 * Lets a dependency injector fill the fields of a given EditInterestsFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.EditInterestsFragment;

public interface EditInterestsFragmentInjector {
    void inject(EditInterestsFragment target);
}
