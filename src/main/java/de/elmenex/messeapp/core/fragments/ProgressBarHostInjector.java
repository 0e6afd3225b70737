/*
 * Declares injectHost, one method that takes the concrete ProgressBarFragmentImpl instance.
 */
package de.elmenex.messeapp.core.fragments;

public interface ProgressBarHostInjector {
    void injectHost(ProgressBarFragmentImpl host);
}
