/*
 * Component contract that injects dependencies into a NavHostActivity instance.
 */
package de.elmenex.messeapp.core.activities;

public interface ComponentInjector {
  void injectActivity(NavHostActivity navHostActivity);
}
