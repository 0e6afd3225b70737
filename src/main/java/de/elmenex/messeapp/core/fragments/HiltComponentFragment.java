/*
 * Gives ViewPagerFragment subclasses their own Hilt component. componentManager creates a
 * FragmentComponentManager on first use, generatedComponent reads the component from it, and
 * inject() passes this fragment, cast to FavoritesFragment, to the component's
 * ItemSelectListener.onItemSelected. Each onAttach overload first caches one ContextWrapper and
 * then injects. getContext and onGetLayoutInflater hand out that wrapper and the default ViewModel
 * factory is wrapped too, so callers, inflated views and ViewModels all go through this component.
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

public abstract class HiltComponentFragment
    extends ViewPagerFragment
    implements GeneratedComponentManagerHolder
{
  /**
   * Together with lock this gives double-checked creation. The unlocked read skips synchronisation
   * once the manager exists, and the second check inside the lock stops two racing callers from
   * each building one.
   */
  private volatile FragmentComponentManager manager;
  private final Object lock = new Object();
  private boolean injected = false;
  private ContextWrapper contextWrapper;
  private boolean contextChecked;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (manager == null) {
      synchronized (lock) {
        if (manager == null) {
          manager = createComponentManager();
        }
      }
    }
    return manager;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, or when the cached wrapper still resolves through FragmentComponentManager.findActivity to this
    // same activity.
    Preconditions.checkState(contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * The constructor is package-private, so only subclasses in this package can call it. The layout
   * id is passed straight to ViewPagerFragment.
   */
  HiltComponentFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Runs at most once per instance, called from componentManager. A subclass can override it to
   * return a different manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before any attach the host context is null and the flag is false, so null is returned. Once
    // the flag has been set true, the cached wrapper comes back even while the fragment is
    // detached.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested without an explicit factory go through DefaultViewModelFactories.getFragmentFactory wrapping the default
    // one.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag is set before the component call, so whichever onAttach overload runs second, and
    // any later reattach, skips injection.
    if (!injected) {
      injected = true;
      ((ItemSelectListener) generatedComponent())
              .onItemSelected(((FavoritesFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
