/*
 * Declares one injection method that takes an EmptyLayoutFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface LayoutFragmentComponent {

    void injectInto(EmptyLayoutFragment fragment);
}
