/*
 * Adds Hilt injection to a page fragment. Either onAttach overload wraps the host context once and
 * then injects the fragment through the component held by a lazily built FragmentComponentManager.
 * getContext and the layout inflater hand out wrappers bound to this fragment, so lookups and
 * inflated views see its component. ViewModel factories are routed through Hilt's default fragment
 * factory. The injected flag keeps injection to one run even when both attach callbacks fire.
 */
package app.debug;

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

public abstract class InjectableBaseFragment extends BasePageFragment implements GeneratedComponentManagerHolder {
    /**
     * Guards the one-time creation of componentManager.
     */
    private final Object componentLock = new Object();
    /**
     * Volatile, so the double-checked read in componentManager() sees a fully built manager from
     * any thread.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    private boolean hasHiltParent;
    /**
     * Set before the component is called, so a second onAttach or a re-entrant call does not
     * inject again.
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
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, and
        // the locked re-check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = contextWrapper;
        // When a wrapper already exists, the activity behind it must be the one now attaching.
        // Reattaching a kept instance to a new activity fails this check instead of reusing the
        // old context.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Runs at most once per instance. Later calls keep the first wrapper, which is why
        // onAttach(Activity) checks its activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only by getContext, where it decides whether a missing base context yields
            // null.
            hasHiltParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Called at most once per instance, through componentManager(). Subclasses may override it to
     * supply another manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override public Context getContext() {
        // Before attach the base context is null and the flag is false, so null is returned. If
        // the flag was true, the wrapper made at attach is still returned after the base context
        // goes away.
        if (super.getContext() == null && !hasHiltParent) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The component must implement ComponentInjector, or this cast throws
            // ClassCastException.
            ComponentInjector injector = ((ComponentInjector) generatedComponent());
            injector.inject((BaseFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto a fragment-bound wrapper, so views inflated for this
        // fragment resolve against its component.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one from super rather than replacing it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
