/*
 * Final activity layer that reports when its views exist. Each setContentView overload calls super
 * first and then notifies viewChangedNotifier, whose listener is this activity, so onViewChanged
 * runs onViewsReady. onCreate registers that listener and then inflates LayoutResIds.id0.
 */
package de.elmenex.di;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrandingDashboardActivity_ extends BrandingDashboardBase implements HasViews, OnViewChangedListener {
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
    // Registration attaches the listener to whichever notifier is current. This instance's
    // notifier is therefore swapped in first and the previous one is restored after
    // super.onCreate. The content is set only after that, once the listener is in place, so the
    // notify call reaches this activity.
    OnViewChangedNotifier __notifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(__notifier);
    setContentView(LayoutResIds.id0);
  }

  @Override
  public void onViewChanged(HasViews view) {
    onViewsReady();
  }
}
