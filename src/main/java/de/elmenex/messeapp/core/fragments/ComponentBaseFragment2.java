package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import g6.f_2;

/**
 * DatePagesFragment base that injects itself once on attach and supplies its own context and
 * inflater.
 */
abstract class ComponentBaseFragment2 extends DatePagesFragment {

  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private ContextWrapper componentContext;
  private boolean hasParentContext;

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
  protected void inject() {
    // Injects only once. The runtime object must be an InjectedDatePagesFragment, or the cast
    // throws ClassCastException.
    if (!injected) {
      injected = true;
      ((FragmentInjector)
              ((j6.c) j6.f_2.a(this)).generatedComponent())
          .injectInto((InjectedDatePagesFragment) j6.f_2.a(this));
    }
  }


  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get the context from f_2.c rather than the original one.
    return original.cloneInContext(f_2.c(original, this));
  }
}
