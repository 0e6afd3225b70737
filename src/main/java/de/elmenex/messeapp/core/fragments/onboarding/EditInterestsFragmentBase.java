/*
 * Gives RootInterestsFragment a Hilt component context and injects the fragment, cast to
 * EditInterestsFragment, through EditInterestsFragmentInjector. Each onAttach overload calls
 * super, then builds the wrapper once and injects once. Afterwards getContext and the layout
 * inflater hand out that wrapper.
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
import app.onboarding.injectors.EditInterestsFragmentInjector;

abstract public class EditInterestsFragmentBase extends de.elmenex.messeapp.core.fragments.onboarding.RootInterestsFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Keeps injection to a single run even when both onAttach overloads fire for the same attach.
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
    // First attach passes because no wrapper exists yet. A later attach must target the same
    // activity as the stored wrapper.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // super.getContext() must be non-null here, which holds because both onAttach overloads call
    // super first.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, with the flag unset, null comes back. After that the stored wrapper is
    // returned, created on demand if missing.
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
      ((EditInterestsFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditInterestsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the inflater's settings but resolves views against the Hilt wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
