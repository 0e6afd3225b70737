package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.MatchUserProfileActivity}.
 */
public interface MatchInterestsBaseInjector {
  /**
   * InterestsScreenBase passes itself here, so it must be a MatchUserProfileActivity.
   */
  void injectMatchInterestsBase(MatchUserProfileActivity activity);
}
