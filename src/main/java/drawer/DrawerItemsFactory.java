/*
 * Static entry point that builds a DrawerItemsProvider, passing its five collaborators straight
 * through in the same order.
 */
package drawer;


import config.DashboardConfigProvider;

import app.icon.IconProvider;

import app.interests2.IsDebugModeEnabled;

import app.config.ScreenHost;

import actions.AppComponent;

public final class DrawerItemsFactory {
  public static DrawerItemsProvider create(ScreenHost activityProvider, DashboardConfigProvider configRepository,
      IconProvider iconProvider, AppComponent pageItemManager, IsDebugModeEnabled debugFlags) {
    return new DrawerItemsProvider(activityProvider, configRepository, iconProvider, pageItemManager, debugFlags);
  }
}
