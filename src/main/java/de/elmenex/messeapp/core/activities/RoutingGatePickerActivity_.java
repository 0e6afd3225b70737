/*
 * Adds AndroidAnnotations view wiring to RoutingGatePickerActivityBase and reads no extras.
 * onCreate makes its own notifier current, registers the activity, runs the base onCreate,
 * restores the earlier notifier and sets the routing gate picker layout. That call fires the
 * notifier, and onViewChanged binds contentLayout before it calls onViewsReady.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.ViewIds;
import app.res.ResourceIdsPrimary;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class RoutingGatePickerActivity_ extends RoutingGatePickerActivityBase
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every overload notifies after the base call, so a later layout change rebinds contentLayout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before init_, whose registration attaches to the current notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(ResourceIdsPrimary.routingGatePickerLayout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves contentLayout null; a view that is not a ViewGroup throws
        // ClassCastException.
        contentLayout = ((ViewGroup) hasViews.internalFindViewById(ViewIds.contentLayout));
        onViewsReady();
    }

}
