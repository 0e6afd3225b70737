/*
 * Concrete article activity that binds layout views to the inherited fields. onCreate sets the
 * layout, and every setContentView variant fires this instance's notifier. Its onViewChanged then
 * looks up the frame container and the pager and calls onViewsReady.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ArticleActivity_
    extends ArticleActivityChildBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView reaches only the listeners registered on it.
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

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while super.onCreate runs, so the registration
        // below lands on it, then restores the previous one.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and starts onViewsReady.
        setContentView(ResourceIdsPrimary.activity_article);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        frameContainer = ((FrameLayout) hasViews.internalFindViewById(ResourceIds2.frame_container));
        pager = ((ViewPager) hasViews.internalFindViewById(ResourceIds2.pager));
        // Views are bound first because onViewsReady uses pager and frameContainer.
        onViewsReady();
    }

}
