/*
 * Wraps the host context of RootInterestsFragment in a Hilt component context and injects the
 * fragment, cast to OnboardingInterestsFragment, through OnboardingInterestsFragmentInjector. Each
 * onAttach overload calls super, then builds the wrapper and injects, each only once. The wrapper
 * is what getContext and the layout inflater give out afterwards.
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
import app.onboarding.injectors.OnboardingInterestsFragmentInjector;

abstract public class OnboardingInterestsFragmentBase extends de.elmenex.messeapp.core.fragments.onboarding.RootInterestsFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Flipped on the first inject and never cleared, which keeps injection to one run.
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
    // Allows the first attach. A later attach to a different activity than the wrapper's fails the
    // check.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Requires super.onAttach to have run, since the wrapper comes from super.getContext(). Once
    // created, the wrapper is reused.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no host context and hasHiltContext is false.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The fragment must be an OnboardingInterestsFragment, or the cast throws.
      injected = true;
      ((OnboardingInterestsFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((OnboardingInterestsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
