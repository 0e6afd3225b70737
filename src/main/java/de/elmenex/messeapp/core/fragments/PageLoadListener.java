/*
 * Listener interface that receives a loaded ViewHostFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface PageLoadListener {
    void onPageLoaded(ViewHostFragment viewHostPage);
}
