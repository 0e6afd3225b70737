/*
 * Adds AndroidAnnotations view wiring to LoadingScreenActivityBase and reads no intent extras.
 * onCreate makes its own notifier current, registers the activity, runs the base onCreate,
 * restores the earlier notifier and sets the loading screen layout. Setting the layout fires the
 * notifier, and onViewChanged binds progressText and animationView before calling onViewsReady, so
 * that method can use both views.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ViewIds;
import app.res.ResourceIdsPrimary;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class LoadingScreenActivity_ extends LoadingScreenActivityBase
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every overload notifies after the base call, so a new layout rebinds both views.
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
        // This must come before init_, because its registration attaches to whichever notifier is
        // current.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(ResourceIdsPrimary.loadingScreenLayout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and an id that resolves to another view type throws
        // ClassCastException.
        progressText = ((TextView) hasViews.internalFindViewById(ViewIds.progressText));
        animationView = ((LottieAnimationView) hasViews.internalFindViewById(ViewIds.animationView));
        onViewsReady();
    }

}
