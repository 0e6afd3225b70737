/*
 * Binds the preview screen's image and share button to PreviewActivity's fields, then calls its
 * onViewsReady. onCreate swaps in this activity's notifier while it registers itself, restores the
 * previous one and sets activity_selfie_preview, whose setContentView triggers the binding.
 */
package de.elmenex.messeapp.core.selfiecam;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import de.elmenex.di.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Selfie preview screen. The views are bound after each setContentView, then onViewsReady runs.
 */
public final class PreviewActivity_ extends PreviewActivity implements HasViews, OnViewChangedListener {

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
        // The displaced notifier is kept so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout leads to onViewChanged, so the picture is shown and the share
        // listener attached within onCreate.
        setContentView(R.layout.activity_selfie_preview);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewImage = (ImageView) hasViews.internalFindViewById(R.id.image_preview);
        btnShare = (Button) hasViews.internalFindViewById(R.id.button_share);
        // onViewsReady may call finish when SelfiePictureStore has no picture, but onCreate still
        // returns normally.
        onViewsReady();
    }

}
