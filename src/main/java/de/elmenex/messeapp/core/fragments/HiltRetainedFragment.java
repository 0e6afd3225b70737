package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import g6.f_2;

/**
 * Owns a lazily created component manager and injects an ImageFragment through
 * ImageFragmentListener on first attach.
 */
abstract class HiltRetainedFragment
        extends BasePageFragment
        implements j6.c {
  /**
   * volatile makes the unlocked read safe after publication; lock ensures createComponentManager
   * runs once.
   */
  private volatile f_2 manager;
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
  public final f_2 componentManager() {
    // Double-checked locking: once manager is set, no lock is taken again.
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
    // Passes on the first attach, or when the cached wrapper still resolves through f_2.d to this
    // same activity.
    j6.d.c(contextWrapper == null
                    || f_2.d(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Computed once from the first super.getContext(); later attaches reuse that wrapper.
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      contextChecked = c6.a_2.a(super.getContext());
    }
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Null only when detached with the flag unset; a true flag means contextWrapper is already
    // set.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is wrapped by f6.a_2.b, so ViewModels created without an explicit
    // factory pass through it.
    return f6.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Set before injecting, so both overloads inject once and a throwing injector is not retried.
    if (!injected) {
      injected = true;
      ((ImageFragmentListener) generatedComponent())
              .onImageFragment(((ImageFragment) j6.f_2.a(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(
            f_2.c(baseLayoutInflater, this));
  }
}
