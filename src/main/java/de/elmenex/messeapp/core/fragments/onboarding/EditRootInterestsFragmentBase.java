/*
 * Gives CategoryListFragment a Hilt component context and injects the fragment, cast to
 * EditRootInterestsFragment, through EditRootInterestsFragmentInjector. Each onAttach overload
 * runs super, then creates the wrapper once and injects once. getContext and the layout inflater
 * afterwards return that wrapper instead of the bare host context.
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
import app.onboarding.injectors.EditRootInterestsFragmentInjector;

abstract public class EditRootInterestsFragmentBase extends de.elmenex.messeapp.core.fragments.onboarding.CategoryListFragment {

  private ContextWrapper componentContext;
  
  private boolean hasHiltContext;

  /**
   * Never reset, so injection happens once per instance even if both onAttach overloads run.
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
    // Passes when no wrapper exists yet. Otherwise the wrapper's activity must equal the activity
    // being attached.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // The wrapper is built from super.getContext(), so this has to follow super.onAttach. Later
    // calls leave the first wrapper in place.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null is returned only while there is no host context and hasHiltContext is false.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The cast to GeneratedComponentManager fails unless the class chain implements it.
      injected = true;
      ((EditRootInterestsFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditRootInterestsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
