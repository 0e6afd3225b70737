/*
 * Callback interface for when a date page becomes selected.
 */
package de.elmenex.messeapp.core.fragments;

public interface PageSelectionListener {
	void onPageSelected(final DatePagesFragment pageSelectedBefore);
}
