/*
 * Gives a DynamicDetailPageFragment its dependencies: on attach it wraps the host context once and
 * then passes itself to the component's DetailPageListener.onDetailPageAttached. The component
 * comes from a FragmentComponentManager that componentManager creates on first use through the
 * overridable createComponentManager, shared by generatedComponent and inject. getContext and the
 * inflater from onGetLayoutInflater hand out the wrapped context, and the default ViewModel
 * factory is the base one wrapped by Hilt's fragment factory.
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

abstract class ComponentManagerFragment extends BasePageFragment
    implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  /**
   * volatile, so threads that skip the lock still see a fully built manager.
   */
  private volatile FragmentComponentManager componentManagerCache;

  // Guards the lazy creation of componentManagerCache.
  private final Object componentLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // In AndroidX, onAttach(Context) also calls onAttach(Activity) for an activity host, so this
    // sequence runs twice on one attach; the wrapper null check and the injected flag make the
    // second run do nothing.
    initializeComponentContext();
    inject();
  }

  /**
   * Returns the component manager, creating it once with double-checked locking.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          // Only reached while the cache is still null inside the lock, so two racing threads
          // cannot both assign a manager.
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The first attach passes because no wrapper exists; a later one must come from the activity
    // the wrapper was built on, otherwise IllegalStateException.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not "
            + "be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once together with the wrapper; when true, getContext keeps returning the wrapper
      // after the base context becomes null.
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Override to supply a different manager; componentManager calls this only while its cache is
   * empty.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** Returns the context that provides the dependencies for this Fragment. */
  @Override
  public Context getContext() {
    // Without a base context and with the flag false this returns null before building anything,
    // so the wrapper is only built from a non-null context.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The factory the base class would return is passed in and wrapped together with this
    // fragment.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the Fragment.
   */
  protected void inject() {
    // Injects only once. The runtime object must be a DynamicDetailPageFragment, or the cast throws
    // ClassCastException.
    if (!injected) {
      injected = true;
      ((DetailPageListener) generatedComponent())
          .onDetailPageAttached((DynamicDetailPageFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get the context from FragmentComponentManager.createContextWrapper rather than the original one.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }
}
