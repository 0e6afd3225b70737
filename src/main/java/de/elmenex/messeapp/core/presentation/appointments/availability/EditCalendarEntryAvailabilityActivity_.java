/*
 * Final activity that wires views and intent extras for the availability editor. onCreate installs
 * its own view-change notifier, reads the extras, registers itself as a listener, runs the parent
 * onCreate, restores the previous notifier and sets the layout. Each setContentView variant then
 * notifies listeners, which leads to onViewsReady. slotIds and selectedDate are read from the
 * extras on create and again whenever a new intent is set.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIdsPrimary;

public final class EditCalendarEntryAvailabilityActivity_ extends BaseAvailabilityActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Notifying after every content change is what triggers onViewChanged and therefore
   * onViewsReady.
   */
  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Runs while onCreate has viewChangedNotifier_ installed, so registering this activity attaches
   * it to that notifier.
   */
  private void prepareExtras(final Bundle savedInstanceState_) {
    readIntentExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * A missing bundle or key leaves the current field unchanged; values are read as Serializable
   * and cast, so an extra of another type throws ClassCastException.
   */
  private void readIntentExtras() {
    final Bundle extras_ = this.getIntent().getExtras();
    if (extras_ == null) {
      return;
    }
    if (extras_.containsKey("userIds")) {
      this.slotIds = (String[]) extras_.getSerializable("userIds");
    }
    if (extras_.containsKey("startDate")) {
      this.selectedDate = (Date) extras_.getSerializable("startDate");
    }
  }

  @Override
  public <T extends View> T internalFindViewById(final int id) {
    return findViewById(id);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The swap surrounds prepareExtras and super.onCreate so that registration goes to this
    // activity's notifier, and afterwards the earlier notifier is put back.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    prepareExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate, so the extras have been read before onViewsReady runs.
    setContentView(ResourceIdsPrimary.edit_calendar_entry_availability);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    onViewsReady();
  }

  /**
   * A new intent reloads slotIds and selectedDate, but onViewsReady is not run again.
   */
  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }
}
