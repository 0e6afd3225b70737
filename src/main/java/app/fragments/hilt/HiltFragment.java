package app.fragments.hilt;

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

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import de.elmenex.messeapp.core.fragments.BasePageFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Fragment base that creates its component lazily and injects itself once, on the first onAttach.
 */
public abstract class HiltFragment extends BasePageFragment implements ComponentManagerOwner {
    private ContextWrapper componentContext;
    private boolean parentContextAvailable;
    // Cached FragmentComponentManager for this Fragment. This is used to provide the Component.
    // NOTE: Marked as volatile for thread-safe double-checked locking.
    private volatile FragmentComponentManager manager;
    // Lock used to guard the manager
    private final Object managerLock = new Object();
    // Flag that indicates if the Fragment is injected. This is used to inject the Fragment
    // during the first call to onAttach().
    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both calls are no-ops after the first attach: the context is wrapped once and injection
        // is guarded by a flag.
        initializeComponentContext();
        inject();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (manager == null) {
            synchronized (managerLock) {
                if (manager == null) {
                    manager = createComponentManager();
                }
            }
        }
        return manager;
    }

    @MainThread
    @CallSuper
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keep this in sync with onAttach(Context) above.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // On a repeat attach these do nothing. Only the check above catches attaching to a
        // different activity.
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The wrapper is built once and kept even after detach. parentContextAvailable is captured
        // with it and never updated.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
        // After detach super.getContext() is null. The cached wrapper is still returned only if
        // ContextFlags marked the parent context.
        if (super.getContext() == null && !parentContextAvailable) {
            return null;
        }

        initializeComponentContext();
        return componentContext;
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels for this fragment are created through
        // ViewModelFactories.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects the Fragment through the BaseFragmentInjector if not already injected.
     * This is done during {@link #onAttach}.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so injection never repeats, not even after it
            // throws.
            injected = true;
            app.fragments.hilt.BaseFragmentInjector injector = ((app.fragments.hilt.BaseFragmentInjector) generatedComponent());
            // This instance must actually be a StopEventsFragment, the type the component injects
            // into.
            StopEventsFragment fragment = Casts.unsafeCast(this);
            injector.injectInto(fragment);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context derived from it through FragmentComponentManager.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}
