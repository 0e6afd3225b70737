/*
 * Declares one injection method that takes a BackNavigationFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface FragmentInjectionComponent {

    void injectInto(BackNavigationFragment fragment);
}
