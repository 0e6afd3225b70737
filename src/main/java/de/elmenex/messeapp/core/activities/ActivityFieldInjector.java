/*
 * Sets the DashboardActivity dependency fields one at a time. Each static method writes its
 * argument straight into a single field, with no checks, so a null argument leaves that field
 * null. The caller decides the order of the calls, and no method here depends on another having
 * run.
 */
package de.elmenex.messeapp.core.activities;

import de.elmenex.messeapp.core.tools.ActionFactory;

import app.update.UpdateManager;

import app.ui.fab.DraggableFabController;

import sponsor.banner.SponsorBannerManager;

import drawer.DrawerItemsProvider;

import app.quanolix.SolraRixDataManager;

import app.icon.IconProvider;

import config.DashboardConfigProvider;

public final class ActivityFieldInjector {
  /**
   * Stores the ActionFactory in the activity's eventTracker field.
   */
  public static void injectEventTracker(DashboardActivity instance, ActionFactory mEventTracker) {
    instance.eventTracker = mEventTracker;
  }

  public static void injectFabController(DashboardActivity instance,
      DraggableFabController mDraggableFabController) {
    // Writes fabController only, and other fields are untouched.
    instance.fabController = mDraggableFabController;
  }

  public static void injectBannerProvider(DashboardActivity instance,
      SponsorBannerManager mBannerProvider) {
    instance.bannerProvider = mBannerProvider;
  }

  public static void injectDrawerItemsProvider(DashboardActivity instance,
      DrawerItemsProvider mDrawerItemsProvider) {
    instance.drawerItemsProvider = mDrawerItemsProvider;
  }

  public static void injectSolraRixDataManager(DashboardActivity instance,
      SolraRixDataManager mSolraRixDataManager) {
    instance.solraRixDataManager = mSolraRixDataManager;
  }

  public static void injectIconProvider(DashboardActivity instance,
      IconProvider mIconProvider) {
    instance.iconProvider = mIconProvider;
  }

  /**
   * The parameter named mChatDataProvider is a DashboardConfigProvider, and it is stored in
   * dashboardConfigProvider.
   */
  public static void injectDashboardConfigProvider(DashboardActivity instance,
      DashboardConfigProvider mChatDataProvider) {
    instance.dashboardConfigProvider = mChatDataProvider;
  }

  /**
   * An UpdateManager is stored in the userSession field.
   */
  public static void injectUserSession(DashboardActivity instance,
      UpdateManager mUserSessionManager) {
    instance.userSession = mUserSessionManager;
  }
}
