package drawer;

import javax.inject.Provider;

import configuration.ConfigRepository;

import app.icon.IconProvider;

import app.interests2.IsDebugModeEnabled;

import app.config.ScreenHost;

import actions.AppComponent;

/**
 * Every call to create returns a new DrawerItemsProvider; sharing one instance is left to its
 * callers.
 */
public final class DrawerItemsFactory implements Provider {
  public static DrawerItemsProvider create(ScreenHost activityProvider, ConfigRepository configRepository,
      IconProvider iconProvider, AppComponent pageItemManager, IsDebugModeEnabled debugFlags) {
    return new DrawerItemsProvider(activityProvider, configRepository, iconProvider, pageItemManager, debugFlags);
  }
}
