/*
 * Bottom sheet dialog fragment base that hooks itself into Hilt. A lazily built
 * FragmentComponentManager supplies the component, initializeComponentContext wraps the fragment
 * context once, and inject passes the instance to BottomSheetComponent.injectBottomSheet. Either
 * onAttach overload builds the wrapper before injecting, and getContext, onGetLayoutInflater and
 * the default ViewModel factory reuse that wrapper and component.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.hilt.internal.ComponentManagerOwner;
import app.hilt.internal.Preconditions;
import app.hilt.internal.Casts;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBottomSheetDialogFragment extends BottomSheetDialogFragment implements ComponentManagerOwner {
  /**
   * Read outside the lock in componentManager, so volatile lets a thread see a manager that
   * another thread published.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentLock = new Object();

  /**
   * Set from isFragmentGetContextFixDisabled; when true, getContext still returns the wrapper
   * after the fragment detaches.
   */
  private boolean hasBaseContext;

  private ContextWrapper componentContext;

  private boolean injected = false;

  /**
   * Package-private, so only classes in app.ui.hilt can extend it.
   */
  HiltBottomSheetDialogFragment() {
  }

  private void initializeComponentContext() {
    // Built on first need and never replaced; the Activity onAttach check depends on it keeping
    // the first activity.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  @MainThread
  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Fails if, once the wrapper exists, the fragment is attached to a different activity.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Before the first attach, super.getContext() is null and hasBaseContext is false, so this
    // returns null instead of wrapping a null context.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  protected void inject() {
    // Both onAttach overloads call inject(), so this flag keeps injection to once per instance.
    // The cast is unchecked and expects a HiltBottomSheetDialogFragment.
    if (!injected) {
      injected = true;
      ((BottomSheetComponent) generatedComponent()).injectBottomSheet(Casts.<HiltBottomSheetDialogFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the component's context wrapper, so lookups from view contexts go through
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
