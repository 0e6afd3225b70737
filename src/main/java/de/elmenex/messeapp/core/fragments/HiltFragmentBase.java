/*
 * Hilt-style base that wraps the fragment context in a component context and injects the fragment
 * on attach. Both onAttach overloads build the wrapper and call inject, and the isInjected flag
 * turns every call after the first into a no-op. getContext and onGetLayoutInflater hand out the
 * wrapped context, so lookups and inflated views go through the fragment component.
 */
package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFragmentBase extends ProgressBarFragment {

    private ContextWrapper contextWrapper;
    private boolean isInjected = false;
    private boolean isGeneratedContext;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Called when this fragment is attached to an activity.
     */
    @Override
    @CallSuper
    @MainThread
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // Fails when the fragment is attached again to a different activity, because the wrapper
        // is built once and tied to the first one.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Built only once; later calls keep the first wrapper and flag.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null while the fragment has no base context, unless the context-fix flag was
        // disabled when the wrapper was built. In that case the existing wrapper is still
        // returned.
        return super.getContext() == null && !isGeneratedContext ? null : getContextInternal();
    }

    private Context getContextInternal() {
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    protected void inject() {
        // onAttach() may run more than once, so inject only the first time
        if (isInjected) {
            return;
        }
        isInjected = true;
        ((ProgressBarHostInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                .injectHost(UnsafeCasts.unsafeCast(this));
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapped context lets inflated views resolve dependencies
        // from the fragment component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(
                layoutInflater, this));
    }
}
