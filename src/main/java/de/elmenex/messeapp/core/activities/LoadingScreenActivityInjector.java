/*
 * Component entry point that injects a LoadingScreenActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface LoadingScreenActivityInjector {
  void injectLoadingScreen(LoadingScreenActivity loadingScreen);
}
