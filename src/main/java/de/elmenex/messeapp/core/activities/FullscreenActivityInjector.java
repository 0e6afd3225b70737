package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.FullscreenActivity_}.
 */
public interface FullscreenActivityInjector {
  /**
   * Receives the FullscreenActivity_ instance whose members this injector fills.
   */
  void injectFullscreen(FullscreenActivity_ activity);
}
