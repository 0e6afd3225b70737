/*
 * Adds AndroidAnnotations view wiring to MatchInterestsActivityBase and reads no extras or views.
 * onCreate makes its own notifier current, registers the activity, runs the base onCreate,
 * restores the earlier notifier and sets the match interests layout. That call fires the notifier,
 * which reaches onViewChanged and then onViewsReady.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.ResourceIdsPrimary;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class MatchInterestsActivity_ extends MatchInterestsActivityBase
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every overload notifies after the base call, so onViewsReady runs again after each layout
     * change.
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
        // The notifier must be current before init_, whose registration attaches to whichever
        // notifier is current.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(ResourceIdsPrimary.matchInterestsLayout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
    }

}
