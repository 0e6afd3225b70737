package de.elmenex.messeapp.core.fragments;

/**
 * Takes a ChildFragment to inject; HiltNavigationFragment.inject calls it on first attach.
 */
public interface ChildFragmentInjector {
    void injectChild(ChildFragment fragment);
}
