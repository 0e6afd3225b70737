package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import g6.f_2;

/**
 * Owns a lazily created component manager and injects a BackNavigationFragment through BlockData
 * on first attach.
 */
public abstract class HiltViewModelFragment
        extends BasePageFragment
        implements j6.c {
    /**
     * volatile lets the unlocked null check see a fully built manager; lock guarantees a single
     * createComponentManager call.
     */
    private volatile f_2 manager;
    private final Object lock = new Object();
    private boolean injected = false;
    private ContextWrapper contextWrapper;
    private boolean contextChecked;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public final f_2 componentManager() {
        // Double-checked locking: the lock is only taken while manager is still null.
        if (manager == null) {
            synchronized (lock) {
                if (manager == null) {
                    manager = createComponentManager();
                }
            }
        }
        return manager;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, or when the cached wrapper still resolves through f_2.d to
        // this same activity.
        j6.d.c(contextWrapper == null
                        || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The wrapper and flag are fixed by the first super.getContext() and never recomputed.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(
                    super.getContext(), this);
            contextChecked = c6.a_2.a(super.getContext());
        }
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null only with no host and the flag unset; a true flag implies the wrapper already
        // exists.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested without an explicit factory go through f6.a_2.b wrapping the
        // default factory.
        return f6.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Set before injecting, so the two onAttach overloads inject once and a throwing injector
        // is not retried.
        if (!injected) {
            injected = true;
            ((BlockData) generatedComponent()).injectBackNavigation(((BackNavigationFragment) j6.f_2.a(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(
                f_2.c(baseLayoutInflater, this));
    }
}
