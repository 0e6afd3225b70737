/*
 * Connects EditUserProfileAttributesFragment to Hilt. Either onAttach overload builds one
 * component context wrapper, then injects the fragment through
 * EditUserProfileAttributesFragmentInjector, taken from a lazily created component manager.
 * getContext, the layout inflater and the default view model factory then hand out objects tied to
 * that component. The wrapper and the injected flag are set once and never cleared, so any later
 * attach must come from the same activity.
 */
package profile.attributes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class EditUserProfileAttributesFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Guards only the first creation of the component manager; the volatile field lets later reads
     * skip the lock.
     */
    private final Object componentLock = new Object();

    private volatile FragmentComponentManager componentManagerInstance;

    private ContextWrapper componentContext;

    /**
     * Copied from the get-context-fix flag; when true, getContext keeps returning the wrapper even
     * after the framework context is null.
     */
    private boolean hasGeneratedContext;

    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager is set, and the
        // inner one stops two threads from both creating a manager.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentContext = this.componentContext;
        // A wrapper left by an earlier attach must resolve to this same activity; otherwise
        // checkState throws before anything is re-wrapped or injected.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    EditUserProfileAttributesFragmentBase() {}

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext, since the overridden getContext calls this method and would
            // recurse while the wrapper is still null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no framework context and the flag false this returns null; otherwise it returns the
        // wrapper, building it first if needed.
        if (super.getContext() == null && !hasGeneratedContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Injects this fragment once; later calls do nothing. */
    protected void inject() {
        // The flag is set before injecting, so repeated attaches do nothing and a failed injection
        // is not retried.
        if (!injected) {
            injected = true;
            ((EditUserProfileAttributesFragmentInjector) generatedComponent()).inject((EditUserProfileAttributesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Wraps the inflater so inflated views see the component context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater =
                super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
