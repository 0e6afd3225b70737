/*
 * Injects the general debug-menu fragment through Hilt. On attach it wraps the host context once,
 * rejects a reattach to a different activity, and injects once, as the sibling injectable
 * fragments do. The component comes from casting itself to GeneratedComponentManagerHolder. That
 * component must implement DialogInjector, and the runtime object must be a
 * DebugMenuGeneralFragment.
 */
package app.debug;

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

public abstract class InjectableListFragment extends BaseFragment {
    private ContextWrapper contextWrapper;
    private boolean hasHiltParent;
    /**
     * Guards against a second injection when both attach overloads run.
     */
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
        ContextWrapper wrappedContext = contextWrapper;
        // If a wrapper is already stored, the attaching activity must be the one it wraps.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first call creates the wrapper and records the flag. Later calls change
        // nothing.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override public Context getContext() {
        // No base context and a false flag gives null. A true flag keeps returning the wrapper
        // made at attach.
        if (super.getContext() == null && !hasHiltParent) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // The runtime object must be a GeneratedComponentManagerHolder whose component is a
            // DialogInjector, otherwise the casts fail with ClassCastException.
            DialogInjector injector = (DialogInjector) (
                    (GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent();
            injector.inject((DebugMenuGeneralFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a fragment-bound wrapper, so inflated views see this
        // fragment's component.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
