/*
 * Fills an already constructed BaseActivity with its dependencies, one static assignment per
 * injected field, without going through a constructor.
 */
package de.elmenex.messeapp.core.activities;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import drawer.DrawerItemsProvider;
import actions.AppComponent;
import app.config.ScreenHost;
import app.share.ShareManager;
import io.realm.Realm;

import de.elmenex.messeapp.core.fragments.FragmentNavigator;

/**
 * Static setters that write BaseActivity fields directly, so those fields must stay visible to
 * this package.
 */
public final class BaseActivityFieldInjector {
  /**
   * Parameter names differ from the fields; each setter writes exactly the field named in its
   * method name.
   */
  public static void injectActivityTracker(BaseActivity instance, ScreenHost navigator) {
    instance.activityTracker = navigator;
  }

  public static void injectMenuItems(BaseActivity instance, DrawerItemsProvider menuStore) {
    instance.menuItems = menuStore;
  }

  public static void injectNavigationGuard(BaseActivity instance, FragmentNavigator topicStore) {
    instance.navigationGuard = topicStore;
  }

  public static void injectPageManager(BaseActivity instance, AppComponent pageManager) {
    instance.pageManager = pageManager;
  }

  /**
   * Providers are stored, not Realms: BaseActivity calls get in onCreate and again after each
   * topic switch.
   */
  public static void injectRealmProvider(BaseActivity instance, Provider<Realm> realmProvider) {
    instance.realmProvider = realmProvider;
  }

  public static void injectSettings(BaseActivity instance, OnboardingConfig settings) {
    instance.settings = settings;
  }

  public static void injectResultHandler(BaseActivity instance, ShareManager resultHandler) {
    instance.resultHandler = resultHandler;
  }

  /**
   * Feeds the provider that BaseActivity marks as user-content.
   */
  public static void injectSecondaryRealmProvider(BaseActivity instance,
      Provider<Realm> secondaryRealmProvider) {
    instance.secondaryRealmProvider = secondaryRealmProvider;
  }
}
