/*
 * Declares bind, one void method that takes a NavigationPageFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface ViewBindingListener {
  void bind(NavigationPageFragment fragment);
}
