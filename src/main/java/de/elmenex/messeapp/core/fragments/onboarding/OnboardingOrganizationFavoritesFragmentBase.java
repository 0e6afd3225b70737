/*
 * Gives BackNavigationFragment a Hilt component context and injects the fragment, cast to
 * OnboardingOrganizationFavoritesFragment, through
 * OnboardingOrganizationFavoritesFragmentInjector. Both onAttach overloads call super, then create
 * the wrapper once and inject once. getContext and the layout inflater then return that wrapper.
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
import app.onboarding.injectors.OnboardingOrganizationFavoritesFragmentInjector;

abstract public class OnboardingOrganizationFavoritesFragmentBase extends de.elmenex.messeapp.core.fragments.BackNavigationFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Both onAttach overloads call inject, so this flag limits it to the first call.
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
    // The first attach passes with no wrapper. A re-attach must target the wrapper's own activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Depends on super.getContext() being set, so it must run after super.onAttach.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach with the flag unset, returns null. Later returns the kept wrapper, creating it
    // if needed.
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
      ((OnboardingOrganizationFavoritesFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((OnboardingOrganizationFavoritesFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning points inflated views at the Hilt wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
