package app.bridabex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import detailpage.DetailPageFragment;

/**
 * Base fragment that creates the Hilt component context and injects
 * {@link MergedPersonDetailPageFragment} once it is attached.
 */
public abstract class InjectableFragment extends DetailPageFragment {

    /**
     * This is built once, on the first attach or the first getContext(), and reused after that.
     */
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

        // A second attach from another activity fails here, since componentContext was built from
        // the first one.
        j6.d.c(
                componentContext == null ||
                        g6.f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = g6.f_2.b(super.getContext(), this);
            hasParentContext = c6.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, and with no parent context, this returns null instead of building
        // componentContext over a null base.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        // Both onAttach overloads call inject(), so this flag keeps injection to one run.
        if (!injected) {
            injected = true;
            FragmentComponentInjector injector = (FragmentComponentInjector) ((j6.c) j6.f_2.a(this)).generatedComponent();

            // the generated component injects this fragment as MergedPersonDetailPageFragment
            injector.injectFragment((MergedPersonDetailPageFragment) j6.f_2.a(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater use the context from g6.f_2.c instead of the
        // original one.
        return inflater.cloneInContext(g6.f_2.c(inflater, this));
    }
}
