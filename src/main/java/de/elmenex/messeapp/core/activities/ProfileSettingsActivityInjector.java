package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.ProfileSettingsActivity_}.
 */
public interface ProfileSettingsActivityInjector {
  /**
   * ProfileSettingsActivityBase passes itself, so the instance must be a ProfileSettingsActivity_.
   */
  void injectProfileSettingsActivity(ProfileSettingsActivity_ activity);
}
