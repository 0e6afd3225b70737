/*
 * Adds Hilt attach handling to BasePageFragment. Each onAttach overload first caches a
 * ContextWrapper built by FragmentComponentManager and then calls inject(), whose component comes
 * from componentManager. getContext and onGetLayoutInflater return that wrapper, and the default
 * ViewModel factory is wrapped by Hilt, so callers, inflated views and ViewModels share this
 * fragment's component. The manager, the wrapper and the injected flag are each written once and
 * never reset for the instance.
 */
package de.elmenex.messeapp.core.fragments;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Owns a lazily created component manager and injects a NaviFragment through
 * ChildFragmentInjector on first attach.
 */
abstract class HiltNavigationFragment
        extends BasePageFragment
        implements GeneratedComponentManagerHolder {
  /**
   * volatile and the lock together make the double-checked creation in componentManager work. A
   * reader either sees null and takes the lock, or sees the fully built manager.
   */
  private volatile FragmentComponentManager manager;
  private final Object lock = new Object();
  private boolean injected = false;
  private ContextWrapper contextWrapper;
  private boolean contextChecked;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (manager == null) {
      synchronized (lock) {
        if (manager == null) {
          manager = createComponentManager();
        }
      }
    }
    return manager;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, or when the cached wrapper still resolves through FragmentComponentManager.findActivity to this
    // same activity.
    Preconditions.checkState(contextWrapper == null
                    || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * The wrapper and the flag are set together, on the first call only, so a later host context
   * never replaces the wrapper that onAttach(Activity) checks against.
   */
  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    // Example: before attach, super.getContext() is null and contextChecked is false, which gives
    // null. After an attach that set the flag true, the cached wrapper is returned even once the
    // fragment is detached.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels created without an explicit factory pass through DefaultViewModelFactories.getFragmentFactory wrapping the default
    // factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // injected is set before the component call, so the second onAttach overload and any reattach
    // do not inject a second time.
    if (!injected) {
      injected = true;
      ((ChildFragmentInjector) generatedComponent())
              .injectChild(((NaviFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
