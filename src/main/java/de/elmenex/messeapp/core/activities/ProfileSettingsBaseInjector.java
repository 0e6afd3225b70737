package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.ProfileSettingsActivity}.
 */
public interface ProfileSettingsBaseInjector {
  /**
   * ProfileSettingsInjectingBase passes itself, so it must be a ProfileSettingsActivity.
   */
  void injectProfileSettingsBase(ProfileSettingsActivity activity);
}
