package de.elmenex.messeapp.core.fragments;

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

/**
 * Injects through the component of UnsafeCasts.unsafeCast(this), cast to GeneratedComponentManagerHolder, since this class does not
 * implement GeneratedComponentManagerHolder.
 */
abstract class HiltScopedFragment
    extends FavoritesFragment
{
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

  private void initializeComponentContext() {
    // The wrapper and flag come from the first super.getContext() and are never rebuilt.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null only with no host and the flag unset; the flag is true only after contextWrapper
    // exists.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  protected void inject() {
    // Set before injecting, so the two onAttach overloads inject once and a throwing injector is
    // not retried.
    if (!injected) {
      injected = true;
      ((ViewBoundFragmentListener) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .onViewBoundFragment(((FavoritesViewBoundFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the context from FragmentComponentManager.createContextWrapper instead of the inflater's own.
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
