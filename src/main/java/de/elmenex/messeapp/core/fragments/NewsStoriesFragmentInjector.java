/*
 * Declares injectFragment, a single method that takes a NewsStoriesFragment instance.
 */
package de.elmenex.messeapp.core.fragments;

public interface NewsStoriesFragmentInjector {
  void injectFragment(NewsStoriesFragment fragment);
}
