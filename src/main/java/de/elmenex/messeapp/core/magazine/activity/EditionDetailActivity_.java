/*
 * Concrete edition detail activity that fills the editionId extra from the intent and binds layout
 * views. onCreate reads the extra and sets the layout, and each setContentView variant fires this
 * instance's notifier. Its onViewChanged looks up the five views and calls onViewsReady. setIntent
 * re-reads the extra, so a replaced intent updates the id.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class EditionDetailActivity_
    extends EditionDetailActivityChildBase
    implements HasViews, OnViewChangedListener
{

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

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here, before super.onCreate, so editionId is set well before onViewsReady loads the
        // edition.
        readEditionIdExtra();
    }

    private void readEditionIdExtra() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or a missing key leave editionId unchanged, so a new intent without the
        // key keeps the old id.
        if (extras_!= null) {
            if (extras_.containsKey("editionId")) {
                this.editionId = extras_.getString("editionId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while super.onCreate runs, so the registration below
        // lands on it; the previous notifier is restored afterwards.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs onViewsReady
        // within onCreate.
        setContentView(ResourceIdsPrimary.activity_edition_detail);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pdfImage = ((ImageView) hasViews.internalFindViewById(ResourceIds2.pdf_image));
        titleView = ((TextView) hasViews.internalFindViewById(ResourceIds2.title));
        subtitleView = ((TextView) hasViews.internalFindViewById(ResourceIds2.subtitle));
        mainTopicView = ((TextView) hasViews.internalFindViewById(ResourceIds2.maintopic));
        detailContainer = ((RelativeLayout) hasViews.internalFindViewById(ResourceIds2.detail_content));
        // The views are bound first because onViewsReady writes to the title, subtitle,
        // description and thumbnail views.
        onViewsReady();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readEditionIdExtra();
    }

}
