/*
 * Component contract with one method that injects members into a ViewBoundFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface FragmentInjector {

	void inject(de.elmenex.messeapp.core.fragments.ViewBoundFragment viewBoundFragment);
}
