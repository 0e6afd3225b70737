/*
 * Adds an AndroidAnnotations-style view lifecycle to AnnotatedViewFragmentBase. onCreate installs
 * this fragment's own OnViewChangedNotifier while it registers itself and runs super.onCreate.
 * onCreateView keeps or inflates the root view, and onViewCreated fires the notifier so that
 * onViewChanged calls afterViews(). rootView is the state that internalFindViewById searches, so
 * lookups find views only between onCreateView and onDestroyView.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIdsPrimary;

public final class AnnotatedViewFragment
        extends AnnotatedViewFragmentBase
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;


    /**
     * The Bundle is ignored. Registration goes to whichever notifier is current, and onCreate has
     * already made that viewChangedNotifier.
     */
    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for this call and is undone after super.onCreate, so any
        // registration made in between lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsPrimary.activity_annotated_view, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }
}
