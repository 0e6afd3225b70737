package de.elmenex.messeapp.core.fragments;

/**
 * Takes a NewsStoriesFragment whose members the implementation fills.
 */
public interface FragmentInjector2 {
  void injectFragment(NewsStoriesFragment fragment);
}
