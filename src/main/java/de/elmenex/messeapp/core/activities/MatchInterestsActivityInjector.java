package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.MatchInterestsActivity_}.
 */
public interface MatchInterestsActivityInjector {
  /**
   * MatchInterestsActivityBase passes itself, so the instance must be a MatchInterestsActivity_.
   */
  void injectMatchInterestsActivity(MatchInterestsActivity_ activity);
}
