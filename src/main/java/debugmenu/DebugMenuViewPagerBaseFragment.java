/*
 * Hilt base fragment for the debug menu view-pager fragment. On either attach overload it first
 * creates a component-aware context wrapper, then injects the subclass once through the generated
 * component cast to DebugMenuFragmentInjector. The component manager is created lazily with
 * double-checked locking and shared by generatedComponent and inject. getContext, the layout
 * inflater and the default ViewModel factory all go through the wrapper or component, so the
 * subclass only sees component-aware objects. The wrapper and the injected flag are set once per
 * fragment instance and never cleared.
 */
package debugmenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import de.elmenex.messeapp.core.fragments.BasePageFragment;
import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewPagerFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Master class for de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewPagerFragment.
 */
public abstract class DebugMenuViewPagerBaseFragment extends BasePageFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Set on first attach or context request and kept afterwards; it also records which activity the
   * fragment was first attached to.
   */
  private ContextWrapper contextWrapper;

  /**
   * When true, getContext keeps returning the wrapper even while super.getContext() is null.
   */
  private boolean contextReady;

  /**
   * Volatile so a thread that skips the lock in componentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  /**
   * Both onAttach overloads call inject, so this flag keeps injection to a single pass.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before inject, because injection goes through generatedComponent.
    initializeComponentContext();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The outer check avoids locking once the manager exists; the inner check stops two racing
    // threads from both creating one.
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
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper contextWrapper = this.contextWrapper;
    // A second attach is allowed only to the same activity; re-attaching an instance to a new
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
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      // Read once, from the context present at first initialization.
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Returns the generated Hilt component for this Fragment.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach or after detach super.getContext() is null, so null is returned unless
    // contextReady was set.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory is layered over the inherited default factory, which it receives as
    // its fallback.
    return DefaultViewModelFactories.getFragmentFactory(
        /*fragment=*/ this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this Fragment through the generated component, only once.
   */
  protected void inject() {
    // Runs only on the first call; the cast below holds only for the DebugMenuViewPagerFragment
    // subclass.
    if (!injected) {
      injected = true;

      ((DebugMenuFragmentInjector) generatedComponent())
          .injectFragment((DebugMenuViewPagerFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment receive a clone of the inflater bound to a component context
    // wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
