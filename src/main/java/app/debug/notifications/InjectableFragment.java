/*
 * Base page fragment that ties a Hilt fragment component to the fragment. Either onAttach overload
 * wraps the host context once. Then inject asks componentManager for the component, which is
 * created lazily under a lock and cast to FragmentComponent, and its injectFragment receives this
 * fragment; the injected flag limits that to one call. Afterwards getContext, the layout inflater
 * and the default ViewModel factory all go through Hilt's wrappers, so lookups reach the same
 * component.
 */
package app.debug.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import de.elmenex.messeapp.core.fragments.BasePageFragment;

public abstract class InjectableFragment extends BasePageFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper contextWrapper;
    /**
     * When true, getContext keeps returning the wrapper even after super.getContext() has become
     * null.
     */
    private boolean contextAttached;
    private final Object componentLock = new Object();
    /**
     * volatile together with componentLock gives double-checked locking: only one manager is
     * created, and other threads see it fully built.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @NonNull
    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A repeated attach must come from the same activity as the existing wrapper; a different
        // activity fails this check.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (contextWrapper == null) {
            // super.getContext() is used here because this class's own getContext would call back
            // into this method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager to use for retrieving the generated component.
     */
    @NonNull
    protected FragmentComponentManager createComponentManager() {
        // Called once, from componentManager; subclasses can override it to supply a different
        // manager.
        return new FragmentComponentManager(this);
    }

    /**
     * Returns this Hilt generated component used to perform injections in this fragment.
     *
     * @see FragmentComponent
     */
    @Override
    @NonNull
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns null only while detached with contextAttached false; otherwise returns the
        // wrapper, created here if onAttach has not done so yet.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects the Fragment if it hasn't been already injected.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting because both onAttach overloads call inject, and
            // only the first call may inject.
            injected = true;
            FragmentComponent injectedFragment = ((FragmentComponent) generatedComponent());
            // unsafeCast is unchecked, so this fragment must really be a ComposeDebugPageFragment
            // or the call fails with ClassCastException.
            injectedFragment.injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a context wrapped for this fragment, so views it inflates get that
        // wrapper instead of the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
