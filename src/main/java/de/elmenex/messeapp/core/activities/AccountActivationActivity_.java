/*
 * Adds AndroidAnnotations view wiring to AccountActivationBase. onCreate first makes its own
 * OnViewChangedNotifier current and registers the activity with it. It then copies the
 * activationState and accountEmail extras into fields, runs the base onCreate, restores the
 * earlier notifier and sets the nav host layout. Each setContentView overload then fires the
 * notifier, which reaches onViewChanged and so onViewsReady once the views exist. setIntent reads
 * the extras again, so a replacement intent updates the same fields.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.ResourceIdsPrimary;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class AccountActivationActivity_ extends AccountActivationBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate; every setContentView overload fires it, so
     * onViewsReady runs after each layout change.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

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
        readIntentExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A null bundle changes nothing, and a missing key leaves its field as it was, so a new intent
     * without a key keeps the earlier value.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("activationState")) {
                // getSerializable returns Object, so a value of another type under this key throws
                // ClassCastException here.
                activationState = ((AccountActivationActivity.ActivationState) extras_.getSerializable("activationState"));
            }
            if (extras_.containsKey("accountEmail")) {
                // The string stored under the accountEmail key is what fills accountToken.
                accountToken = extras_.getString("accountEmail");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current before init_ runs, or registerOnViewChangedListener would
        // attach the activity to a different notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting back the earlier notifier limits the swap to this onCreate call.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after super.onCreate, so the base class finishes its setup before onViewChanged and
        // onViewsReady fire.
        setContentView(ResourceIdsPrimary.navHostLayout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
