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
 * Injects a PlanningDialog through the component of j6.f_2.a(this), cast to j6.c.
 */
abstract class HiltDialogBase extends NewsWebFragment {
  private boolean injected = false;
  private ContextWrapper contextWrapper3;
  private boolean contextChecked;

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
    // Passes on the first attach, or when the cached wrapper still resolves through f_2.d to this
    // same activity.
    j6.d.c(contextWrapper3 == null
            || f_2.d(contextWrapper3) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Built once from the first super.getContext(); later contexts keep that wrapper.
    if (contextWrapper3 == null) {
      contextWrapper3 = f_2.b(super.getContext(), this);
      contextChecked = c6.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null only with no host and the flag unset; the flag is true only after contextWrapper3
    // exists.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper3;
  }

  @Override
  protected void inject() {
    // Set before injecting, so both overloads inject once and a throwing injector is not retried.
    if (!injected) {
      injected = true;
      ((PlanningItem) ((j6.c) j6.f_2.a(this)).generatedComponent())
              .injectPlanningDialog(((PlanningDialog) j6.f_2.a(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the context from f_2.c instead of the inflater's own.
    return baseLayoutInflater.cloneInContext(
        f_2.c(baseLayoutInflater, this));
  }
}
