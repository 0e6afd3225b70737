/*
 * Declares a single method that injects into a LoadingScreenActivity_ instance.
 */
package de.elmenex.messeapp.core.activities;

public interface LoadingScreenInjector {
   void injectLoadingScreen(LoadingScreenActivity_ instance);
}
