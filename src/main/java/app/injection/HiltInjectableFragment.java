/*
 * Base fragment that injects CalendarEntryDetailFragment through FragmentInjector the first time
 * it attaches. Attaching builds one component context wrapper, which getContext and the layout
 * inflater then hand out. The generated component comes from this object acting as a
 * GeneratedComponentManagerHolder at run time, which this class does not declare itself.
 */
package app.injection;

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

import app.ui.sections.FendeNexFragment;

/**
 * Base of {@link CalendarEntryDetailFragment} that injects it when attached.
 */
public abstract class HiltInjectableFragment extends FendeNexFragment {
    private ContextWrapper componentContext;
    /**
     * Copied from the get-context-fix flag; when true, getContext keeps returning the wrapper even
     * after the framework context is null.
     */
    private boolean hasHiltContext;
    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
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

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext, since the overridden getContext calls this method and would
            // recurse while the wrapper is still null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Inject into the Fragment.
     */
    protected void inject() {
        // The flag is set before injecting, so repeated attaches do nothing and a failed injection
        // is not retried; the casts throw if this object is not a holder and a
        // CalendarEntryDetailFragment.
        if (!injected) {
            injected = true;
            ((FragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((CalendarEntryDetailFragment) UnsafeCasts.unsafeCast(this));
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
