/*
 * Base fragment that attaches to a dependency-injection component. Either onAttach overload
 * creates a component context wrapper, but only on the first call, and then injects, also only
 * once. getContext() returns that wrapper instead of the plain context. The layout inflater is
 * cloned onto a wrapper too, so views inflated through it also see the component context. inject()
 * works only if the concrete instance is both a GeneratedComponentManagerHolder and a
 * MergedPersonDetailPageFragment.
 */
package app.bridabex;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import detailpage.DetailPageFragment;

/**
 * Base fragment that creates the Hilt component context and injects
 * {@link MergedPersonDetailPageFragment} once it is attached.
 */
public abstract class InjectableFragment extends DetailPageFragment {

    private ContextWrapper componentContext;

    private boolean hasParentContext;

    private boolean injected = false;

    @CallSuper
    @Override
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

        // Passes on the first attach, when no wrapper exists yet, or when the activity is the same
        // one as before. Attaching to a different activity throws.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stored so getContext() can still return the wrapper once super.getContext() becomes
            // null.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no base context, null is returned unless hasParentContext was set true when the
        // wrapper was created.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so attaching again never injects a second time.
            injected = true;
            // Both casts fail with ClassCastException if the runtime object lacks these types.
            FragmentComponentInjector injector = (FragmentComponentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();

            // the generated component injects this fragment as MergedPersonDetailPageFragment
            injector.injectFragment((MergedPersonDetailPageFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater use the context from FragmentComponentManager.createContextWrapper instead of the
        // original one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
