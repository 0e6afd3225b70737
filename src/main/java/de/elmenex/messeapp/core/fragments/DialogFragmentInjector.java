/*
 * Declares injectDialog, one method that takes a PoiSectionsFragment and returns nothing.
 */
package de.elmenex.messeapp.core.fragments;

public interface DialogFragmentInjector {
    void injectDialog(PoiSectionsFragment fragment);
}
