/*
 * Gives LocationPickerActivity its content view after creation and routes each setContentView,
 * through this instance's notifier, to onViewChanged and so to onViewsReady.
 */
package de.elmenex.messeapp.core.presentation.locationpicker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import de.elmenex.di.R;

/**
 * Activity for picking a location. View-dependent setup runs in onViewsReady after each
 * setContentView.
 */
public final class LocationPickerActivity_ extends LocationPickerActivity implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity; the listener registers with it in onCreate.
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
        // Swapped in so the registration in init_ lands on this activity's notifier, then restored
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so onViewsReady first runs once base creation is done.
        setContentView(R.layout.fragment_host);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every content change, so onViewsReady runs again if content is set again.
        onViewsReady();
    }
}
