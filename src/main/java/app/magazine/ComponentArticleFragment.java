/*
 * Ties ArticleFragment to Hilt. On attach it wraps the host context once, lazily creates the
 * fragment's component manager and injects the fragment through GeneratedArticleFragmentComponent.
 * A flag makes sure injection happens only once per instance. The context, layout inflater and
 * default ViewModel factory all pass through Hilt, so views and view models created from this
 * fragment see its component. Subclasses overriding onAttach must call super, or they are never
 * injected.
 */
package app.magazine;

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

/**
 * Hilt base of GeneratedArticleFragment: injects it through GeneratedArticleFragmentComponent on
 * the first attach.
 */
public abstract class ComponentArticleFragment extends ArticleFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper contextWrapper;
    /**
     * volatile makes the double-checked creation in componentManager() hand other threads a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before the inject call, so a later onAttach from either overload does not inject again.
     */
    private boolean injected = false;
    private boolean disableGetContextFix;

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
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is attached to a different activity than the one its stored
        // wrapper came from, as with a retained fragment.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The wrapper is built from the first attached context and reused after that.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // While detached, super.getContext() is null; unless the fix is disabled, null is returned
        // instead of the old wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with this inflater get a context tied to the fragment, so view injection
        // finds this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Called from both onAttach overloads. The cast requires the runtime instance to be a
     * GeneratedArticleFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((GeneratedArticleFragmentComponent) generatedComponent())
                    .inject(UnsafeCasts.<GeneratedArticleFragment>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt view models be created with this fragment's dependencies and falls back to the
        // base factory for other view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
