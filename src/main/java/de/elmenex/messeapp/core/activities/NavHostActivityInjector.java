/*
 * Component contract that injects dependencies into a NavHostActivity_ instance.
 */
package de.elmenex.messeapp.core.activities;

public interface NavHostActivityInjector {
  void injectNavHostActivity(NavHostActivity_ navHostActivity);
}
