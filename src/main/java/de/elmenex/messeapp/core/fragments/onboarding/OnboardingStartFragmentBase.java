/*
 * Wraps the host context of BackNavigationFragment in a Hilt component context and injects the
 * fragment, cast to OnboardingStartFragment, through OnboardingStartFragmentInjector. Each
 * onAttach overload calls super, then builds the wrapper once and injects once. getContext and the
 * layout inflater afterwards return the wrapper.
 */
package de.elmenex.messeapp.core.fragments.onboarding;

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
import app.onboarding.injectors.OnboardingStartFragmentInjector;

abstract public class OnboardingStartFragmentBase extends de.elmenex.messeapp.core.fragments.BackNavigationFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Never cleared, so the second onAttach overload or a re-attach skips injection.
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
    // First attach passes. Later attaches must be to the wrapper's own activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Built from super.getContext(), so it must run after super.onAttach, and only once.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null while detached with the flag unset. Otherwise the stored wrapper.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The cast fails unless this is an OnboardingStartFragment.
      injected = true;
      ((OnboardingStartFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((OnboardingStartFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
