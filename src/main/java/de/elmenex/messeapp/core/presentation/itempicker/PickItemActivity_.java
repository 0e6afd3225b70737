/*
 * Each setContentView override calls the superclass first and then notifies
 * onViewChangedNotifier_, so onViewChanged runs and forwards to onViewsReady. onCreate makes that
 * notifier current only around init_ and super.onCreate, so that this activity registers with it
 * as its listener. It then restores the previous notifier and sets the activity_home_as_up layout.
 */
package de.elmenex.messeapp.core.presentation.itempicker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import de.elmenex.di.R;

/**
 * Activity for picking items. View-dependent setup runs in onViewsReady after each setContentView.
 */
public final class PickItemActivity_ extends ItemPickerActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; init_ registers this activity as its listener while onCreate has it
     * installed as the current notifier.
     */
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
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made after onCreate from landing on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore and still reaches onViewsReady, because
        // setContentView notifies onViewChangedNotifier_ directly rather than the current
        // notifier.
        setContentView(R.layout.activity_home_as_up);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
    }

}
