/*
 * Component entry point that injects a SplashActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface SplashActivityInjector {
  void injectSplash(SplashActivity splashActivity);
}
