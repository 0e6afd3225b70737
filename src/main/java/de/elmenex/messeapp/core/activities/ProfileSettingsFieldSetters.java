/*
 * Static setters through which injection code assigns each collaborator field of a
 * ProfileSettingsActivity, one method per field, from settings and storage helpers to a permission
 * tracker factory; each simply overwrites the receiver's field, so the order of calls does not
 * matter and a repeated call keeps the last value.
 */
package de.elmenex.messeapp.core.activities;

import match.backend.UserProfileStore;
import app.config.ScreenHost;
import de.elmenex.messeapp.core.tools.KeyValueStore;
import app.permission.PermissionTracker;
import permission4.BelowAndroid11Check;
import app.res.OnboardingConfig;
import app.sync.FavoriteManager;

public final class ProfileSettingsFieldSetters {
  public static void setAppSettings(final ProfileSettingsActivity receiver,
      OnboardingConfig appSettings) {
    receiver.appSettings = appSettings;
  }

  public static void setSettingsStore(final ProfileSettingsActivity receiver, ScreenHost settingsStore) {
    receiver.settingsStore = settingsStore;
  }

  public static void setFavoriteManager(final ProfileSettingsActivity receiver, FavoriteManager favoriteManager) {
    receiver.favoriteManager = favoriteManager;
  }

  public static void setSyncScheduler(final ProfileSettingsActivity receiver, BelowAndroid11Check syncScheduler) {
    receiver.syncScheduler = syncScheduler;
  }

  public static void setKeyValueStorage(final ProfileSettingsActivity receiver, KeyValueStore keyValueStorage) {
    receiver.keyValueStorage = keyValueStorage;
  }

  /**
   * Stores the factory itself, not a tracker built from it.
   */
  public static void setAppFactory(final ProfileSettingsActivity receiver,
      PermissionTracker.PermissionTrackerFactory appFactory) {
    receiver.appFactory = appFactory;
  }

  /**
   * Overwrites any earlier value; passing null leaves the field null.
   */
  public static void setUserProfileHelper(final ProfileSettingsActivity receiver, UserProfileStore userProfileHelper) {
    receiver.userProfileHelper = userProfileHelper;
  }
}
