package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import g6.f_2;

/**
 * BasePageFragment base that owns its component manager, injects itself once on attach, and
 * supplies its own context, inflater and view-model factory.
 */
abstract class ComponentManagerFragment extends BasePageFragment
    implements j6.c {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private volatile f_2 componentManagerCache;

  // Guards the lazy creation of componentManagerCache.
  private final Object componentLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * Returns the component manager, creating it once with double-checked locking.
   */
  @Override
  public final f_2 componentManager() {
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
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
    // The condition holds on first attach, while componentContext is null, or when the activity
    // matches the one the context was built for.
    j6.d.c(
        wrappedContext == null || f_2.d(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not "
            + "be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Runs its body only once; later calls reuse the first wrapper and flag.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      hasParentContext = c6.a_2.a(super.getContext());
    }
  }

  /**
   * Subclasses may override this to supply another manager; componentManager calls it at most
   * once.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** Returns the context that provides the dependencies for this Fragment. */
  @Override
  public Context getContext() {
    // Null only when detached and no parent context was seen at initialization.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return f6.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the Fragment.
   */
  protected void inject() {
    // Injects only once. The runtime object must be a DetailPageFragment, or the cast throws
    // ClassCastException.
    if (!injected) {
      injected = true;
      ((DetailPageListener) generatedComponent())
          .onDetailPageAttached((DetailPageFragment) j6.f_2.a(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get the context from f_2.c rather than the original one.
    return original.cloneInContext(f_2.c(original, this));
  }
}
