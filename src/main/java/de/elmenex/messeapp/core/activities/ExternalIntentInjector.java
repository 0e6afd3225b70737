package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.ExternalIntentActivity}.
 */
public interface ExternalIntentInjector {
  /**
   * Receives the ExternalIntentActivity instance whose members this injector fills.
   */
  void injectExternalIntent(ExternalIntentActivity activity);
}
