/*
 * Gives a fragment a component-aware context and runs field injection once, when the fragment is
 * attached. Both onAttach overloads first build the wrapped context and then call inject().
 * inject() marks the fragment as injected, gets the generated component as a ViewFragmentInjector
 * and passes it this fragment cast to ViewHostFragment. getContext and onGetLayoutInflater hand
 * out the wrapped context, so context lookups and inflated views reach the component instead of
 * the plain host context.
 */
package app.fragments.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

abstract class ComponentFragmentBase extends StopEventsFragment {
    /**
     * Created at most once per instance, on the first attach or the first getContext call, and
     * never rebuilt afterwards.
     */
    private ContextWrapper componentContext;
    /**
     * Taken from the get-context fix flag when the wrapper is made. getContext reads it to decide
     * whether the wrapper is still returned after the parent context becomes null.
     */
    private boolean parentContextAvailable;
    /**
     * Guards inject(), which both onAttach overloads call, so that dependencies are set only once.
     */
    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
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
        // The state check above fails when the cached wrapper belongs to another activity. The
        // wrapper is never rebuilt, so it would otherwise keep pointing at the first activity.
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // After detach the parent context is null. Unless the fix flag is disabled, the method
        // then returns null instead of the cached wrapper.
        if (super.getContext() == null && !parentContextAvailable) {
            return null;
        }

        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before the component is fetched, so a nested attach during injection
            // does not inject a second time.
            injected = true;
            ViewFragmentInjector injector = ((ViewFragmentInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent());
            ViewHostFragment fragment = Casts.unsafeCast(this);
            injector.injectInto(fragment);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that wraps this fragment's inflater, which lets them reach
        // the fragment's component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}
