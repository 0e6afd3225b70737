/*
 * Component entry point that injects a NavHostWithoutToolbarActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface NavHostWithoutToolbarActivityInjector {
  void injectNavHostWithoutToolbar(NavHostWithoutToolbarActivity navHostWithoutToolbarActivity);
}
