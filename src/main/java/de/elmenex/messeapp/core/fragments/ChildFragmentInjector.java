package de.elmenex.messeapp.core.fragments;

/**
 * Takes a NaviFragment to inject; HiltNavigationFragment.inject calls it on first attach.
 */
public interface ChildFragmentInjector {
    void injectChild(NaviFragment fragment);
}
