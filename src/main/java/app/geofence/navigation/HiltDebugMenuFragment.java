/*
 * Base fragment that provides Hilt injection for the local-notification debug menu fragment. On
 * attach, it wraps the host context in a component-aware wrapper. It then builds a single
 * FragmentComponentManager on first demand and asks the generated component to inject the
 * fragment, casting this to LocalNotificationDebugMenuViewPagerFragment. getContext and the layout
 * inflater hand out wrapped contexts, so lookups made through them can reach the fragment's
 * component. The injected flag stops a second injection when both onAttach overloads run.
 */
package app.geofence.navigation;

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
import de.elmenex.messeapp.core.fragments.BasePageFragment;
import de.elmenex.messeapp.core.presentation.debug.localnotification.LocalNotificationDebugMenuViewPagerFragment;

public abstract class HiltDebugMenuFragment extends BasePageFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first null check in componentManager() sees a manager that another
   * thread has fully published.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Monitor for the double-checked creation in componentManager().
   */
  private final Object componentManagerLock = new Object();

  // when set, getContext() returns the wrapped context even if the fragment has no context yet
  private boolean useWrapperContext;

  /**
   * Created on the first initializeComponentContext call and kept from then on.
   */
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  @Override
  public Context getContext() {
    // With no host context and the fix not disabled, this returns null rather than building a
    // wrapper around a null base.
    if (super.getContext() == null && !useWrapperContext) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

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
    // Fails fast if a retained fragment is reattached to a different activity, because the wrapper
    // stays bound to the first one.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // The wrapper and flag are fixed on the first call; later calls, such as the one from the
    // second onAttach, change nothing.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      useWrapperContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: once the manager exists, the fast path skips the lock, and the inner
    // check stops two racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the framework default factory to Hilt's fragment factory, which supplies the factory
    // this fragment's view models are created with.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag is set before injecting, so a repeat call from the other onAttach overload skips
    // it.
    if (!injected) {
      injected = true;
      ((DebugMenuFragmentComponent) generatedComponent()).inject((LocalNotificationDebugMenuViewPagerFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a wrapper built around the base inflater's context.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
