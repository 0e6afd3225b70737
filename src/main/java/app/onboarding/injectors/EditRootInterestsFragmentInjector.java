/*
 * Lets a dependency injector fill the fields of a given EditRootInterestsFragment.
 */
package app.onboarding.injectors;

import de.elmenex.messeapp.core.fragments.onboarding.EditRootInterestsFragment;

public interface EditRootInterestsFragmentInjector {
    void inject(EditRootInterestsFragment target);
}
