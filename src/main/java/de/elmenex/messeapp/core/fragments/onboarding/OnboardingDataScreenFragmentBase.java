/*
 * Adds a Hilt component context to BackNavigationFragment and injects the fragment, cast to
 * OnboardingDataScreenFragment, through OnboardingDataScreenFragmentInjector. Both onAttach
 * overloads call super first, then create the wrapper once and inject once. getContext and the
 * layout inflater then supply the wrapper.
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
import app.onboarding.injectors.OnboardingDataScreenFragmentInjector;

abstract public class OnboardingDataScreenFragmentBase extends de.elmenex.messeapp.core.fragments.BackNavigationFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Makes the second onAttach overload's inject call a no-op when both run for one attach.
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
    // On first attach componentContext is null and the check passes. Re-attaching to another
    // activity throws.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Built once from super.getContext(). hasHiltContext records the flag result that getContext
    // consults.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null before attach while the flag is unset. Otherwise the kept wrapper, even after the host
    // context is gone.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OnboardingDataScreenFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((OnboardingDataScreenFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the Hilt wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
