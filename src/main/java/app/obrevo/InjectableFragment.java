/*
 * Base fragment that wires Hilt injection into BasePageFragment. Both onAttach overloads build a
 * component-scoped wrapper around the host context once, then inject through the lazily created
 * FragmentComponentManager. The injected flag makes a repeated attach a no-op. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so inflated views and lookups see this fragment's
 * component. The default ViewModel factory is routed through Hilt's fragment factory.
 * generatedComponent always goes through componentManager, so the manager exists before inject
 * casts the component.
 */
package app.obrevo;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import de.elmenex.messeapp.core.fragments.BasePageFragment;

abstract class InjectableFragment extends BasePageFragment implements GeneratedComponentManagerHolder {


    // Lazily initialized in componentManager().
    private volatile FragmentComponentManager componentManagerInstance;

    /**
     * Guards the one-time creation in componentManager. The volatile instance field lets the
     * unlocked check see a fully built manager.
     */
    private final Object componentLock = new Object();

    // Lazily initialized in initializeComponentContext.
    private ContextWrapper contextWrapper;
    /**
     * Fixed when the wrapper is built; when true, getContext keeps returning the wrapper even
     * after the base context is gone.
     */
    private boolean hasBaseContext;

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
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
        ContextWrapper wrapper = contextWrapper;
        // Rejects a later attach to a different activity, because the wrapper is built only once
        // and would still point at the first activity.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Runs only while no wrapper exists, so the first attach or getContext call fixes both the
     * wrapper and hasBaseContext.
     */
    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Casts the component to the injector for this fragment type and injects exactly once; later
     * calls from either onAttach overload do nothing.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SolrarixFragmentInjector) generatedComponent()).inject(UnsafeCasts.<SolrarixFragment>unsafeCast(this));
        }
    }
    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager is built, and
        // the inner check stops two threads from both creating one.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    @Override public Context getContext() {
        // Returns null while detached unless the getContext fix is disabled; in that case the
        // wrapper is returned, and created if needed.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper, so views it inflates get a context tied to this
        // fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Declared last but still false at construction, before any onAttach call.
     */
    private boolean injected = false;
}
