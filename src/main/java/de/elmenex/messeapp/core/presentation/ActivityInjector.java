/*
 * Component contract that injects dependencies into an AbstractFragmentActivity.
 */
package de.elmenex.messeapp.core.presentation;

public interface ActivityInjector {
  void inject(AbstractFragmentActivity activity);
}
