/*
 * The service component is made lazily: componentManager builds it through the overridable
 * createComponentManager under double-checked locking, and generatedComponent delegates to it.
 * onCreate calls inject first, and the injected flag makes every later inject call do nothing.
 */
package de.elmenex.messeapp.core.gcm;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of FcmListenerService: builds the service component and injects the service's fields
 * before its onCreate runs.
 */
public abstract class FcmListenerServiceBase extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that skips the lock in componentManager sees a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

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

  /** Creates the component manager. */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Set before the component call, so any later inject call on this instance returns at once.
      injected = true;
      ((GcmServiceInjector) generatedComponent()).injectFcmListenerService(UnsafeCasts.<FcmListenerService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
