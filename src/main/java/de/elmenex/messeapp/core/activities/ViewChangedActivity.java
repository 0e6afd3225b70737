/*
 * Gives an InjectableActivityBase subclass the AndroidAnnotations view callbacks. Every
 * setContentView overload installs the view through super, then notifies the instance's notifier,
 * whose onViewChanged calls onViewsReady. internalFindViewById simply casts the result of
 * findViewById.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.ResourceIdsPrimary;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewChangedActivity extends InjectableActivityBase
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
    // super.onCreate runs while this instance's notifier is current, with this activity registered
    // on it. The earlier notifier is put back before resourceIdLowerQ is set, and setting it
    // triggers onViewsReady.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(ResourceIdsPrimary.resourceIdLowerQ);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    onViewsReady();
  }
}
