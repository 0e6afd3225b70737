/*
 * Connects the AndroidAnnotations view-changed notifier to a ContactDetailsActivityBase subclass,
 * so onViewsReady runs whenever a content view is set. Each setContentView overload lets super
 * install the view first and then notifies, and onViewChanged forwards to onViewsReady.
 * internalFindViewById is an unchecked cast over findViewById.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.ResourceIdsPrimary;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity extends ContactDetailsActivityBase
  implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap wraps super.onCreate, so this activity registers as a listener on its own
    // notifier. The previous notifier is restored afterwards, and only then is the layout set,
    // which fires onViewsReady.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(ResourceIdsPrimary.resourceIdLowerM);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    onViewsReady();
  }
}
