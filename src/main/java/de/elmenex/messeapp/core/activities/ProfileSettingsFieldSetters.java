package de.elmenex.messeapp.core.activities;

import match.backend.UserProfileStore;
import app.config.ScreenHost;
import de.elmenex.messeapp.core.tools.KeyValueStore;
import app.permission.PermissionTracker;
import permission4.BelowAndroid11Check;
import app.res.OnboardingConfig;
import app.sync.FavoriteManager;

/**
 * Static assigners for ProfileSettingsActivity fields. Each stores its argument as passed, with no
 * null check, replacing any earlier value. Each writes only the field shown in its body.
 */
public final class ProfileSettingsFieldSetters {
  public static void setSettingsStore(final ProfileSettingsActivity receiver,
      OnboardingConfig var) {
    receiver.appSettings = var;
  }

  public static void setSessionStore(final ProfileSettingsActivity receiver, ScreenHost var) {
    receiver.settingsStore = var;
  }

  public static void setNavigator(final ProfileSettingsActivity receiver, FavoriteManager var) {
    receiver.favoriteManager = var;
  }

  public static void setEventBus(final ProfileSettingsActivity receiver, BelowAndroid11Check var) {
    receiver.syncScheduler = var;
  }

  public static void setPreferences(final ProfileSettingsActivity receiver, KeyValueStore var) {
    receiver.keyValueStorage = var;
  }

  /**
   * Stores the factory itself, not a PermissionTracker built from it.
   */
  public static void setTracker(final ProfileSettingsActivity receiver,
      PermissionTracker.PermissionTrackerFactory var) {
    receiver.appFactory = var;
  }

  public static void setUserRepository(final ProfileSettingsActivity receiver, UserProfileStore var) {
    receiver.userProfileHelper = var;
  }
}
