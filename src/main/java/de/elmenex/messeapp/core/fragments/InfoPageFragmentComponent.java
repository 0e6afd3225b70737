/*
 * Declares one injection method that takes an InfoPageFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface InfoPageFragmentComponent {

  void injectInto(InfoPageFragment fragment);
}
