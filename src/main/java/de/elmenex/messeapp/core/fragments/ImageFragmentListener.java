/*
 * Callback interface that receives an ImageFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface ImageFragmentListener {
	void onImageFragment(ImageFragment fragment);
}
