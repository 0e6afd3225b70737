/*
 * Adds AndroidAnnotations view wiring to FullscreenActivityBase and reads no intent extras.
 * onCreate makes its own notifier current, registers the activity, runs the base onCreate,
 * restores the earlier notifier and sets the fullscreen layout. Setting the layout fires the
 * notifier, and onViewChanged then binds fullscreenContent before it calls onViewsReady.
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

public  final class FullscreenActivity_ extends FullscreenActivityBase
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each overload notifies after the base call, so every later layout change rebinds
     * fullscreenContent and runs onViewsReady again.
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
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(ResourceIdsPrimary.fullscreenLayout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is bound first so that onViewsReady can use fullscreenContent; if the layout
        // lacks this id, findViewById returns null.
        fullscreenContent = ((View) hasViews.internalFindViewById(ViewIds.fullscreenContent));
        onViewsReady();
    }

}
