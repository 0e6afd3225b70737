/*
 * Hands an AppToolsHelper its dependencies through the component's ContainerFragmentInjector when
 * it first attaches. componentManager creates one FragmentComponentManager on first use through
 * the overridable createComponentManager, and generatedComponent and inject read it. Attaching
 * wraps the host context once; getContext, onGetLayoutInflater and the default ViewModel factory
 * then work with that wrapper or Hilt's wrapped factory. The constructor passes a layout resource
 * id on to ViewPagerFragment.
 */
package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import pager.ViewPagerFragment;

public abstract class LayoutResHiltFragment extends ViewPagerFragment implements GeneratedComponentManagerHolder {
  /**
   * volatile so that, with the lock, the lazily created manager is published fully built to
   * threads reading it unlocked.
   */
  private volatile FragmentComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  private boolean hasParentContext;

  /**
   * Never cleared, so a re-attached fragment keeps its first injection.
   */
  private boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // In AndroidX this overload also triggers onAttach(Activity) for an activity host; the wrapper
    // null check and injected flag stop the second pass from repeating work.
    initializeComponentContext();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          // The re-check under the lock keeps two racing threads from creating two managers.
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on the first attach; afterwards the attaching activity must be the one inside the
    // wrapper, or IllegalStateException is thrown.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not "
            + "be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  LayoutResHiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once with the wrapper; true keeps getContext returning the wrapper once the base
      // context is null.
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** Returns the context that provides the dependencies for this Fragment. */
  @Override
  public Context getContext() {
    // Returns null before any wrapper exists when the base context is missing, so the wrapper is
    // only built from a non-null context.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The base class's factory is passed in and wrapped together with this fragment.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the Fragment.
   */
  protected void inject() {
    // Injects only once. The runtime object must be an AppToolsHelper, or the cast throws
    // ClassCastException.
    if (!injected) {
      injected = true;
      ((ContainerFragmentInjector)
              generatedComponent())
          .inject((AppToolsHelper) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the clone get a wrapper from createContextWrapper around the original
    // inflater rather than its own context.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }
}
