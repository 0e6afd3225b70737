/*
 * Component contract with one method that injects members into a NewsWebFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface NewsWebFragmentInjector {

	void inject(de.elmenex.messeapp.core.fragments.NewsWebFragment newsWebFragment);
}
