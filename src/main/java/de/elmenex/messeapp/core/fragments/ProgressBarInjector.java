/*
 * Declares injectProgressBar, which takes the ProgressBarFragment base type, not
 * ProgressBarFragmentImpl.
 */
package de.elmenex.messeapp.core.fragments;

public interface ProgressBarInjector {
    void injectProgressBar(ProgressBarFragment fragment);
}
