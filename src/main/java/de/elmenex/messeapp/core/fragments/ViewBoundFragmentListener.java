package de.elmenex.messeapp.core.fragments;

public interface ViewBoundFragmentListener {
	/**
	 * Receives the FavoritesViewBoundFragment instance.
	 */
	void onViewBoundFragment(FavoritesViewBoundFragment fragment);
}
