/*
 * Serves as an abstract fragment base that attaches a Hilt component to the fragment and injects
 * it as an OptInConsentFragment. Both onAttach overloads set up a wrapped component context and
 * then inject, and a flag keeps injection to one run. The component manager is created lazily and
 * shared across threads, and generatedComponent reads through it. getContext and the layout
 * inflater both return the wrapped context, so views and lookups see the fragment's component.
 * ViewModel creation goes through Hilt's default fragment factory.
 */
package app.consent.optin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import de.elmenex.messeapp.core.fragments.BasePageFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltComponentFragment extends BasePageFragment implements ComponentManagerOwner {
    private ContextWrapper componentContext;
    private boolean hasParentContext;
    /**
     * Volatile so that a thread skipping the lock in componentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Subclasses may override this to supply a different manager; it runs at most once per
     * fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from both creating one.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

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
        // Reattaching to a different activity than the stored context belongs to throws
        // IllegalStateException, because the wrapper and the injected fields are tied to the first
        // activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first attach builds the wrapper, so later attaches keep the same context and
        // component.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores the flag that decides whether getContext keeps returning the wrapper after
            // the fragment loses its host context.
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Once detached, super.getContext() is null, and this returns null unless the flag saved
        // at attach says to keep the wrapper.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Both onAttach overloads call this, and they can both run during one attach, so the flag
        // makes injection happen once.
        if (!this.injected) {
            // Throws ClassCastException if the concrete fragment is not an OptInConsentFragment.
            this.injected = true;
            ((FragmentComponent) generatedComponent()).injectFragment((OptInConsentFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get the component-aware context rather than the
        // bare host context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
