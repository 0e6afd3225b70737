/*
 * Adds a Hilt component context to BackNavigationFragment and injects the fragment, cast to
 * OnboardingPersonaFragment, through OnboardingPersonaFragmentInjector. Each onAttach overload
 * calls super, then builds the wrapper once and injects once. Afterwards getContext and the layout
 * inflater return that wrapper.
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
import app.onboarding.injectors.OnboardingPersonaFragmentInjector;

abstract public class OnboardingPersonaFragmentBase extends de.elmenex.messeapp.core.fragments.BackNavigationFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Set by the first inject. Both onAttach overloads may run, and only the first injects.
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
    // A null componentContext lets the first attach pass. Later attaches must reuse the wrapper's
    // activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Runs its body once, reading super.getContext(), which is non-null only after super.onAttach.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null while detached with the flag unset. Otherwise the wrapper built on attach.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Casts to OnboardingPersonaFragment; any other subclass fails here.
      injected = true;
      ((OnboardingPersonaFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((OnboardingPersonaFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
