/*
 * AndroidAnnotations subclass of BrandingProfileSettingsActivity. During onCreate it installs this
 * instance's notifier while the superclass runs, so the listener registered then lands in it. Each
 * setContentView overload fires that notifier once the view is set, which looks up
 * profilesContainer and progressOverlay and then hands over to onViewsReady.
 */
package de.elmenex.hh.pageitem;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.di.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the @ViewById fields and calls onViewsReady on content view changes. It sets no layout of its own.
 */
public final class BrandingProfileSettingsActivity_ extends BrandingProfileSettingsActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in statically and the previous one is restored after super.onCreate,
    // so this instance's registration does not leak into other activities; init_ must run inside
    // that window.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the current layout lacks these ids, both fields become null. onViewsReady runs again on
    // every setContentView call, not only the first.
    profilesContainer = hasViews.internalFindViewById(R.id.profile_sections_container);
    progressOverlay = hasViews.internalFindViewById(R.id.progressLayout);
    onViewsReady();
  }
}
