package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.FullscreenActivity}.
 */
public interface ConsumerInjector {
  /**
   * Receives the FullscreenActivity instance whose members this injector fills.
   */
  void injectConsumer(FullscreenActivity activity);
}
