/*
 * Adds AndroidAnnotations view wiring to CoreMainActivityBase. onCreate makes its own notifier
 * current and registers the activity. It then copies the pagelink and selectedDrawerPosition
 * extras into fields, runs the base onCreate, restores the earlier notifier and sets the core main
 * layout. Each setContentView overload fires the notifier, which calls onViewChanged and so
 * onViewsReady. setIntent reads the extras again whenever a new intent is set.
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

public  final class CoreMainActivity_ extends CoreMainActivityBase
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier() ;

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
     * A null bundle or a missing key leaves the fields untouched, so values from an earlier intent
     * survive a new intent that lacks them.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("pagelink")) {
                pageLink = extras_.getString("pagelink");
            }
            if (extras_.containsKey("selectedDrawerPosition")) {
                // The cast is to Integer, so a stored null gives a null position, and any other
                // type throws ClassCastException.
                selectedDrawerPosition = ((Integer) extras_.getSerializable("selectedDrawerPosition"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ registers the activity; otherwise the listener
        // would attach elsewhere.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call still reaches onViewChanged after the restore, because the overloads fire this
        // activity's own notifier field.
        setContentView(ResourceIdsPrimary.coreMainLayout);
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
