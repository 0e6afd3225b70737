/*
 * Binds the selfie camera screen's views to the fields CameraActivity declares and then hands
 * control to its onViewsReady. onCreate makes this activity's own OnViewChangedNotifier the
 * current one while init_ registers the activity and super.onCreate runs, then puts the previous
 * notifier back and sets the activity_camera layout. Each setContentView overload calls
 * notifyViewChanged once the layout is in place, which reaches onViewChanged, so the fields are
 * looked up again and onViewsReady runs again after every content change.
 */
package de.elmenex.messeapp.core.selfiecam;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.elmenex.di.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Selfie camera screen. The views are bound after each setContentView, then onViewsReady runs.
 */
public final class CameraActivity_ extends CameraActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while onCreate has made it the current notifier, this
     * activity among them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the new views exist when onViewChanged looks them up; without it the
        // fields would stay unbound.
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
        // registerOnViewChangedListener adds to whichever notifier is current, so this must run
        // while onCreate has swapped in onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An id missing from the layout gives null, which leaves the matching field null.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, kept so it can be restored once
        // super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView; binding still works because onViewChangedNotifier_
        // already holds this activity as listener.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate has returned, so onViewsReady runs on a fully created
        // activity.
        setContentView(R.layout.activity_camera);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id has that type; a mismatch throws
        // ClassCastException here.
        btnCameraMode = (ImageButton) hasViews.internalFindViewById(R.id.button_camera_mode);
        btnFlashMode = (ImageButton) hasViews.internalFindViewById(R.id.button_switch_flash);
        cameraContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.camera_container);
        cameraControls = (View) hasViews.internalFindViewById(R.id.camera_controls);
        galleryImageControls = (View) hasViews.internalFindViewById(R.id.gallery_image_controls);
        btnPickFromGallery1 = (ImageButton) hasViews.internalFindViewById(R.id.button_gallery1);
        btnPickFromGallery2 = (ImageButton) hasViews.internalFindViewById(R.id.button_gallery2);
        btnSwitchCamera = (ImageButton) hasViews.internalFindViewById(R.id.button_switch_camera);
        btnTakePicture = (ImageButton) hasViews.internalFindViewById(R.id.button_capture);
        btnCreateImage = (Button) hasViews.internalFindViewById(R.id.button_done);
        cameraView = (FrameLayout) hasViews.internalFindViewById(R.id.camera_preview);
        overlayGallery = (LinearLayout) hasViews.internalFindViewById(R.id.camera_overlays);
        overlayGalleryScroller = (HorizontalScrollView) hasViews.internalFindViewById(R.id.camera_overlays_scroller);
        overlayGallerySpacerLeft = (View) hasViews.internalFindViewById(R.id.spacer_left);
        overlayGallerySpacerRight = (View) hasViews.internalFindViewById(R.id.spacer_right);
        overlayIV = (ImageView) hasViews.internalFindViewById(R.id.overlay);
        galleryImageView = (ImageView) hasViews.internalFindViewById(R.id.image_preview);
        // Called after every field is assigned, once per content change.
        onViewsReady();
    }

}
