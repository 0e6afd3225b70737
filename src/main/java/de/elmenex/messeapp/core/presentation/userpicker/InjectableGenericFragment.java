/*
 * Generic PageListFragment base for list items of type T. It creates the component lazily, builds
 * a context wrapper once on attach, and injects once, as a UserPickerFragment, through
 * PickUserFragmentBaseInjector. getContext, the layout inflater and the default ViewModel factory
 * hand out objects tied to this fragment.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.listutil.PageListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class InjectableGenericFragment<T> extends PageListFragment<T> implements ComponentManagerOwner {
  private final Object componentLock = new Object();

  /**
   * Volatile, so the lock-free read in componentManager never sees a partly constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  /**
   * Set together with the wrapper from the flag, and not changed afterwards.
   */
  private boolean componentContextAvailable;

  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context wrapper comes first, so getContext returns it to anything that runs during
    // injection.
    initializeComponentContext();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: only the first caller to win componentLock creates the manager, and
    // later callers skip the lock.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach must come from the same activity as the first one
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // Either onAttach overload may run for a single attach; the null check and the injected flag
    // keep this repeat from doing any work.
    inject();
  }

  private void initializeComponentContext() {
    // Later calls keep the first wrapper, and the same-activity check in onAttach compares against
    // it.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),
          this);
      componentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    // Without a host context the wrapper is only handed out when the flag allows it
    if (super.getContext() == null && !componentContextAvailable) {
      // Example: once detached, super.getContext() is null; with the flag false this returns null,
      // and with it true the first wrapper is returned.
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass default factory to DefaultViewModelFactories, which returns the
    // factory this fragment uses.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The flag is set first. The runtime object must be a UserPickerFragment, or the cast throws
      // ClassCastException.
      injected = true;
      ((PickUserFragmentBaseInjector) generatedComponent()).inject((UserPickerFragment) Casts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped around the inflater's context and tied to this
    // fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
