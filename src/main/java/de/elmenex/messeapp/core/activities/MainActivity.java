/*
 * Shows the main screen. Once views are ready it opens the page named by the pagelink extra and
 * shows the draggable FAB. A child result of RESULT_OK carrying runUpdate is passed on to this
 * screen's own caller by finishing with the same extra. On create it clears the permanent menu key
 * flag in ViewConfiguration and logs screen and memory figures. startActivity falls back to a
 * chooser when no activity handles the intent.
 */
package de.elmenex.messeapp.core.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.res.ResourceIds2;
import app.ui.fab.DraggableFabController;
import actions.PageItem;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.lang.reflect.Field;

import javax.inject.Inject;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Main screen. It can open a page given by the pagelink and selectedDrawerPosition extras.
 */
@EActivity(resName = "activity_main")
public class MainActivity extends InjectedActivityBase {
  /**
   * Only used in onViewsReady to show the FAB. MainActivityInjector can also set it directly.
   */
  @Inject
  protected DraggableFabController dependencies;

  // the intent extra keys: "pagelink" and the field name selectedDrawerPosition
  @Extra("pagelink") String pageLink;
  @Extra Integer selectedDrawerPosition;

  /**
   * An unknown pageId falls back to the root page. A pageIndex of -1 or lower leaves the drawer
   * selection unchanged.
   */
  public void openPage(String pageId, int pageIndex) {
    PageItem page = pageManager.findPageItem(pageId);
    if (page != null) {
      page.displayAsRoot();
    } else {
      page = pageManager.getRootPage();
      page.displayAsRoot();
    }

    if (pageIndex > -1) {
      drawer.setSelectionAtPosition(pageIndex, false);
    }
  }

  @Override
  public int getContentViewId() {
    return ResourceIds2.resIdm2;
  }

  @Override
  public boolean isRootScreen() {
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int responseCode, Intent data) {
    // super runs first. Then any RESULT_OK intent with runUpdate true finishes this screen too,
    // whatever the request code.
    super.onActivityResult(requestCode, responseCode, data);

    // test for finish-update command
    if (responseCode == Activity.RESULT_OK && data != null) {
      Bundle extras = data.getExtras();
      if (extras != null && extras.getBoolean("runUpdate")) {
        finishWithUpdate();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    disablePermanentMenuKey();
    logScreenInfo();
  }

  /**
   * When no activity matches, the same intent is retried through a chooser with no title.
   */
  @Override
  public void startActivity(Intent intent) {
    try {
      // let the system resolve intents aimed at HTC's linkify dispatcher
      if (intent.getComponent() != null && ".HtcLinkifyDispatcherActivity".equals(intent.getComponent().getShortClassName()))
        intent.setComponent(null);

      super.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      super.startActivity(Intent.createChooser(intent, null));
    }
  }

  @Override
  protected void onViewsReady() {
    super.onViewsReady();

    // A missing position becomes -1, so no drawer item is selected.
    if (pageLink != null)
      openPage(pageLink, selectedDrawerPosition == null ? -1 : selectedDrawerPosition);

    dependencies.showFab((ViewGroup) findViewById(ResourceIds2.resIdL6));
  }

  /**
   * Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey to false, so it
   * reports no hardware menu key. Any failure, such as the field being absent, is swallowed and
   * the default stays.
   */
  private void disablePermanentMenuKey() {
    try {
      ViewConfiguration config = ViewConfiguration.get(this);
      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

      if (menuKeyField != null) {
        menuKeyField.setAccessible(true);
        menuKeyField.setBoolean(config, false);
      }
    } catch (Exception e) {
      // field not accessible, keep the default
    }
  }

  private void logScreenInfo() {
    String sizeName = AppUtils.getScreenSizeName();
    String densityName = AppUtils.getDensityBucket();
    final long maxMemory = Runtime.getRuntime().maxMemory();
    final int memClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();

    Log.d("screen", "size: " + sizeName);
    Log.d("screen", "density: " + densityName);

    Log.d("memory", "maxMemory: " + Long.toString(maxMemory));
    Log.d("memory", "memoryClass: " + Integer.toString(memClass));

    DisplayMetrics dMetrics = getResources().getDisplayMetrics();
    float w = dMetrics.widthPixels;
    float h = dMetrics.heightPixels;
    float d = dMetrics.density;

    // Pixels divided by density give dp; for example, 1080px at density 3.0 is 360dp.
    float dpWidth = w / d;
    float dpHeight = h / d;

    Log.d("size", "height dp: " + dpHeight);
    Log.d("size", "width dp: " + dpWidth);
  }

  /**
   * DashboardActivity reacts to this result with startFullService when it started this screen with
   * request code 1.
   */
  private void finishWithUpdate() {
    Intent result = new Intent();
    result.putExtra("runUpdate", true);

    setResult(Activity.RESULT_OK, result);
    finish();
  }
}
