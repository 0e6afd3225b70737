/*
 * Gives the fragment a FragmentComponentManager and component-aware contexts. Both onAttach
 * variants create the context wrapper and then call inject. getContext and onGetLayoutInflater
 * hand out wrappers, so lookups and inflated views reach the same component. The default view
 * model factory is routed through DefaultViewModelFactories.
 */
package app.quanolix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Casts;
import app.hilt.internal.Preconditions;

import de.elmenex.messeapp.core.fragments.BasePageFragment;

/**
 * Builds its component lazily and injects on first attach. A subclass must be a
 * GMSolraRixFragment, or the cast in inject throws ClassCastException.
 */
public abstract class ComponentFragment extends BasePageFragment implements ComponentManagerOwner {
    private ContextWrapper componentContext;
    private boolean needsContextWrap;
    /**
     * volatile ensures that a thread reading a non-null manager also sees it fully constructed.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads can run for one attach; this flag makes the second inject call do
     * nothing.
     */
    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked read is the fast path. The re-check under the lock ensures concurrent first
        // calls create only one manager.
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Allows a first attach, or a repeat attach to the same activity; any other activity fails
        // the check.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first call creates the wrapper; later attaches keep the existing one.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsContextWrap = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless needsContextWrap is true, in which case the wrapper
        // is still returned after detach.
        if (super.getContext() == null && !needsContextWrap) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((FragmentComponent) generatedComponent()).inject((GMSolraRixFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater uses a wrapper, so views inflated for this fragment get a
        // component-aware context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
