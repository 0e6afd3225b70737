/*
 * Declares the single injection entry point the generated component must provide for
 * MatchConnectionRequestActivity_.
 */
package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.MatchConnectionRequestActivity_}.
 */
public interface MatchConnectionRequestActivityInjector {
  void injectMatchConnectionRequestActivity(MatchConnectionRequestActivity_ activity);
}
