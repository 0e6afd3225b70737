/*
 * Hilt attach handling for an AppToolsHelper subclass. Each onAttach overload builds a
 * component-aware ContextWrapper once and then calls inject(), which hands this fragment, as a
 * ViewHostFragment, to the component's PageLoadListener.onPageLoaded. getContext and
 * onGetLayoutInflater both serve that wrapper. No field is ever reset, so one instance keeps its
 * first context and is injected at most once.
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

/**
 * Injection goes through the component of UnsafeCasts.unsafeCast(this), cast to GeneratedComponentManagerHolder, because this class does
 * not implement GeneratedComponentManagerHolder itself.
 */
abstract class HiltBaseFragment extends AppToolsHelper {
  /**
   * The flag is set before the component call, so the second onAttach overload and any reattach
   * skip injection.
   */
  private boolean injected = false;
  private ContextWrapper componentContext;
  private boolean isEmbeddedContext;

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
    // Passes only on the first attach, or when the cached wrapper still resolves through FragmentComponentManager.findActivity to
    // this same activity.
    Preconditions.checkState(componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Both fields are set together, on the first call only. isEmbeddedContext keeps the
   * FragmentGetContextFix flag read from the host context at that moment.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before any attach the host context is null and the flag is false, so the result is null.
    // Once the flag has been set true, the cached wrapper is returned even while the fragment is
    // detached.
    if (super.getContext() == null && !isEmbeddedContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PageLoadListener) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .onPageLoaded(((ViewHostFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get the context from FragmentComponentManager.createContextWrapper, not the inflater's own.
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
