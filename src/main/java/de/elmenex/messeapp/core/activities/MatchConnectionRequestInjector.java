package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.MatchConnectionActivity}.
 */
public interface MatchConnectionRequestInjector {
  /**
   * ConnectionRequestScreenBase passes itself here, so it must be a MatchConnectionActivity.
   */
  void injectMatchConnectionRequest(MatchConnectionActivity activity);
}
