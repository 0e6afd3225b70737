/*
 * Component contract with one method that injects members into an AppToolsHelper.
 */
package de.elmenex.messeapp.core.fragments;

public interface ContainerFragmentInjector {

	void inject(de.elmenex.messeapp.core.fragments.AppToolsHelper appToolsHelper);
}
