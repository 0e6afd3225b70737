/*
 * Callback interface that receives a StoryPageFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface FragmentCallback {

    void onFragmentCallback(StoryPageFragment fragment);
}
