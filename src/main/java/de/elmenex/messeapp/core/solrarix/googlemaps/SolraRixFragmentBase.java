package de.elmenex.messeapp.core.solrarix.googlemaps;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import app.quanolix.GMSolraRixFragment;
import app.quanolix.SolraRixMapInjector;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class SolraRixFragmentBase extends GMSolraRixFragment {
  private ContextWrapper componentContext;

  private boolean hasContextFallback;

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
    ContextWrapper wrappedActivity = componentContext;
    // Rejects a re-attach to a different activity, because componentContext is created once and
    // would still wrap the old one.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Only the first attach creates the wrapper and reads the fallback flag. Later calls keep
    // both.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null once detached, unless the context was flagged as a fallback when the wrapper
    // was created.
    return (super.getContext() == null && !hasContextFallback) ? null : contextInternal();
  }

  /*
   * The {@link Context} for this fragment. Different from {@link #getContext()} in that this will
   * be non-null if onAttach been called, even if {@code getBaseContext() == null}.
   */
  private Context contextInternal() {
    initializeComponentContext();
    return componentContext;
  }

  private boolean injected = false;

  @Override
  protected void inject() {
    // Both onAttach overloads call this, so the flag ensures injection happens only once.
    if (!injected) {
      injected = true;
      ((SolraRixMapInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).injectMap(Casts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Return a clone of the base inflater with our context wrapper applied directly to the
    // inflater so that when inflation occurs for this Fragment the context wrapper is used.
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
