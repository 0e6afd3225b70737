/*
 * Injects a ViewBoundFragment once, on its first attach, through the component's FragmentInjector.
 * Unlike the other bases it keeps no component manager: inject reaches generatedComponent by
 * casting this object to GeneratedComponentManagerHolder. Both onAttach overloads wrap the host
 * context once before injecting; getContext returns that wrapper, and onGetLayoutInflater clones
 * the inflater around a wrapper.
 */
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

abstract class ViewBoundFragmentBase extends DatePagesFragment {

  /**
   * Never reset, so attaching again does not inject again.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // AndroidX runs onAttach(Activity) from this overload for an activity host, so the two guards
    // keep wrapping and injection to a single run.
    initializeComponentContext();
    inject();
  }

  private ContextWrapper componentContext;
  private boolean hasParentContext;

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes when no wrapper exists yet; otherwise the attaching activity must be the wrapper's,
    // or IllegalStateException is thrown.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not "
            + "be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Captured with the wrapper; when true, getContext keeps returning the wrapper after the
      // base context becomes null.
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Returns the context that provides the dependencies for this Fragment. */
  @Override
  public Context getContext() {
    // Returns null before any wrapper is built when there is no base context, so the wrapper
    // always starts from a non-null one.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  protected void inject() {
    // Injects only once. The runtime object must be a ViewBoundFragment, or the cast throws
    // ClassCastException.
    if (!injected) {
      // This class does not declare GeneratedComponentManagerHolder, so the runtime object must
      // implement it, and its component must implement FragmentInjector, or the cast throws
      // ClassCastException.
      injected = true;
      ((FragmentInjector)
              ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((ViewBoundFragment) UnsafeCasts.unsafeCast(this));
    }
  }


  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get the context from FragmentComponentManager.createContextWrapper rather than the original one.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }
}
