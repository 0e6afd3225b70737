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
 * Injection goes through the component of j6.f_2.a(this), cast to j6.c, because this class does
 * not implement j6.c itself.
 */
abstract class HiltBaseFragment extends AppToolsHelper {
  private boolean injected = false;
  private ContextWrapper componentContext;
  private boolean isEmbeddedContext;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes only on the first attach, or when the cached wrapper still resolves through f_2.d to
    // this same activity.
    j6.d.c(componentContext == null
            || f_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // The wrapper and flag are built once from the first super.getContext(); later contexts keep
    // that first wrapper.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      isEmbeddedContext = c6.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // The flag is only ever set after componentContext exists, so once it is true the cached
    // wrapper is returned even without a host.
    if (super.getContext() == null && !isEmbeddedContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    // The flag is set before the injector call, so a second onAttach overload does nothing and a
    // throwing injector is not retried.
    if (!injected) {
      injected = true;
      ((PageLoadListener) ((j6.c) j6.f_2.a(this)).generatedComponent())
              .onPageLoaded(((ViewHostFragment) j6.f_2.a(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get the context from f_2.c, not the inflater's own.
    return baseLayoutInflater.cloneInContext(
        f_2.c(baseLayoutInflater, this));
  }
}
