/*
 * Root of the activity chain that owns the dependency component. One ActivityComponentManager per
 * activity is created lazily and serves generatedComponent, and the default ViewModel factory is
 * routed through Hilt's DefaultViewModelFactories. Injection starts from a listener registered in
 * the constructor and runs when the context becomes available. Because the listener calls the
 * overridable injectDependencies, the most-derived override decides which injector runs.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class GeneratedComponentActivity extends AppCompatActivity implements ComponentManagerOwner {
  /**
   * Volatile so the double-checked locking in componentManager hands a fully built manager to
   * other threads.
   */
  private volatile ActivityComponentManager componentHolder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  GeneratedComponentActivity() {
    this.registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectDependencies();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(GeneratedComponentActivity.this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentHolder == null) {
      synchronized (componentLock) {
        if (componentHolder == null) {
          componentHolder = createComponentManager();
        }
      }
    }
    return componentHolder;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The flag makes injection run once even when several constructors in a subclass chain register
   * listeners.
   */
  protected void injectDependencies() {
    if (!injected) {
      injected = true;
      BaseActivityInjector injector = ((BaseActivityInjector) generatedComponent());
      injector.injectBaseActivity(Casts.unsafeCast(this));
    }
  }
}
