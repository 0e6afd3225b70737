/*
 * Listener interface with one method that receives a FavoritesFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface ItemSelectListener {
	void onItemSelected(FavoritesFragment fragment);
}
