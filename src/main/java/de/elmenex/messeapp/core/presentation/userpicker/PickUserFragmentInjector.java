/*
 * Declares one inject method that takes a PickUserFragment for member injection.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

public interface PickUserFragmentInjector {
    void inject(PickUserFragment fragment);
}
