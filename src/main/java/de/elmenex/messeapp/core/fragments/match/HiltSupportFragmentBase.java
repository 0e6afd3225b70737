/*
 * Runs the same attach-time Hilt setup on top of SelnoRioCodeFragment. super.onAttach runs first,
 * then the host context is wrapped once, and the fragment is injected once as MatchFragment.
 * getContext and the layout inflater return that wrapper. This class declares no component
 * manager, so inject relies on an ancestor making this object a GeneratedComponentManager.
 */
package de.elmenex.messeapp.core.fragments.match;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import selnorio.MatchFragmentComponent;
import selnorio.SelnoRioCodeFragment;

/**
 * Adds a Hilt component context to SelnoRioCodeFragment and injects MatchFragment through
 * MatchFragmentComponent.
 */
abstract class HiltSupportFragmentBase extends SelnoRioCodeFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Set on the first inject and never cleared, so later attaches or a second onAttach overload
   * call skip injection.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, when no wrapper exists yet. Otherwise the wrapper's activity
    // must be the same one being attached.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Needs a non-null super.getContext(), so it must run after super.onAttach. Once the wrapper
    // exists, later calls do nothing.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while the host context is null and the flag check has not set
    // hasHiltContext.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    // The cast to GeneratedComponentManager throws unless the class chain implements it.
    if (!injected) {
      injected = true;
      ((MatchFragmentComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).inject((MatchFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
