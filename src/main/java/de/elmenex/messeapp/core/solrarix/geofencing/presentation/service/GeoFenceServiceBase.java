/*
 * Gives the geofence service a lazily created ServiceComponentManager and injects its dependencies
 * once, from onCreate. componentManager() uses double-checked locking on a volatile field, so
 * concurrent first calls share a single instance.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.presentation.service;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class GeoFenceServiceBase extends LifecycleService implements ComponentManagerOwner {
  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  GeoFenceServiceBase() {
  }

  /** Creates the component manager. */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  protected void inject() {
    // The flag makes repeat calls no-ops; the casts need the component to implement
    // GeoFenceServiceInjector and this object to be a GeoFenceService.
    if (!injected) {
      injected = true;
      ((GeoFenceServiceInjector) generatedComponent()).inject(Casts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are already set when the superclass's
    // onCreate runs.
    inject();
    super.onCreate();
  }
}
