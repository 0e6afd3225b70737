/*
 * UserPickerFragment subclass that injects a PickUserFragment through PickUserFragmentInjector and
 * hands out a context wrapper tied to this fragment. It holds no component manager of its own:
 * inject casts this object to ComponentManagerOwner and takes the component from it, so the object
 * must implement that interface at runtime.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class InjectablePickUserFragment extends UserPickerFragment {
  /**
   * Built once on the first attach; getContext and the activity check in onAttach both reuse it.
   */
  private ContextWrapper contextWrapper;

  private boolean componentContextAvailable;

  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // The wrapper is built before injection; a repeat call from the other onAttach overload does
    // nothing because of the guards.
    inject();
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
    inject();
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),
          this);
      // The flag is sampled once, with the wrapper, and decides what getContext returns after
      // detach.
      componentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a host context the wrapper is only handed out when the flag allows it
    if (super.getContext() == null && !componentContextAvailable) {
      // Example: detached with the flag false, this returns null; with the flag true, it returns
      // the wrapper built at first attach.
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // This override keeps its own private flag, separate from any flag in the superclass, and
      // injects through PickUserFragmentInjector.
      injected = true;
      ((PickUserFragmentInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).inject((PickUserFragment) Casts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment resolve through a context wrapped around the inflater's
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
