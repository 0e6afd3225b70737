/*
 * Adds a Hilt component context to MatchListsFragment and injects the fragment, cast to
 * MatchTabsFragment, through MatchTabsFragmentComponent. On attach, super runs first, then the
 * host context is wrapped once and injection runs once. getContext and the layout inflater then
 * hand out that wrapper. The component manager is built lazily on first request and supplies the
 * component that inject uses.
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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import selnorio.MatchListsFragment;
import selnorio.MatchTabsFragmentComponent;

abstract class HiltFragmentBase extends MatchListsFragment implements GeneratedComponentManagerHolder {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Guards inject so it runs once even though both onAttach overloads can run for one attach;
   * nothing resets it.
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
    // Fails when a fragment that already holds a wrapper is attached to a different activity. On
    // the first attach componentContext is still null, so the check passes.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Runs only once. super.onAttach must already have run, because both the wrapper and the flag
    // come from super.getContext().
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before any attach both conditions hold and null is returned. Once hasHiltContext is true,
    // the stored wrapper is returned even when the host context is gone.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MatchTabsFragmentComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).inject((MatchTabsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the returned inflater see the Hilt wrapper instead of the bare host
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
