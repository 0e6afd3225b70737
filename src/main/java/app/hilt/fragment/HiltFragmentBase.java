/*
 * An abstract detail-page fragment base that wraps its context and injects itself as a
 * UserProfileDetailPageFragment when attached. It holds no component manager of its own. Instead,
 * inject casts the instance to ComponentManagerOwner, so a concrete subclass must implement that
 * interface. The attach, getContext and inflater handling keeps the same once-only, same-activity
 * rules as the consent fragment base.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import detailpage.DetailPageFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragmentBase extends DetailPageFragment {
    private ContextWrapper componentContext;
    private boolean hasParentContext;
    private boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Throws IllegalStateException if the fragment is reattached to a different activity than
        // its saved context belongs to.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The wrapper is built once, so it keeps pointing at the first attach's context.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null after detach unless the flag saved at attach says the wrapper should stay
        // available.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    protected void inject() {
        // Guards against the double call from the two onAttach overloads within a single attach.
        if (!this.injected) {
            // Fails with ClassCastException unless the subclass implements ComponentManagerOwner
            // and is a UserProfileDetailPageFragment.
            this.injected = true;
            ((FragmentInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).injectFragment((UserProfileDetailPageFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views receive the wrapped context that carries the fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
