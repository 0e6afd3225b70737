/*
 * Callback interface for when a dynamic detail page fragment is attached.
 */
package de.elmenex.messeapp.core.fragments;

public interface DetailPageListener {
	void onDetailPageAttached(final DynamicDetailPageFragment fragment);
}
