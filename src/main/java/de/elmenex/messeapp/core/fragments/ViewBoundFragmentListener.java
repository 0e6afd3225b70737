package de.elmenex.messeapp.core.fragments;

public interface ViewBoundFragmentListener {
	/**
	 * Receives the ViewBoundFragment2 instance.
	 */
	void onViewBoundFragment(ViewBoundFragment2 fragment);
}
