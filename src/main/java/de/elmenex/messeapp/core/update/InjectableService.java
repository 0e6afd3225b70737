/*
 * Base Android Service that lazily builds one ServiceComponentManager and uses its component to
 * inject DataUpdateService's fields in onCreate, before a subclass's code after its super call
 * runs.
 */
package de.elmenex.messeapp.core.update;

import androidx.annotation.CallSuper;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

abstract class InjectableService extends Service
        implements ComponentManagerOwner {

    private volatile ServiceComponentManager componentManagerCache;
    private final Object lock = new Object();
    private boolean injected = false;

    /**
     * Returns the component manager, creating it lazily on first access.
     */
    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check keeps two threads from each creating a manager.
        if (componentManagerCache == null) {
            synchronized (lock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
    }

    /**
     * Creates a new component manager for this service.
     */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    // Injects the service's fields once, before onCreate continues.
    protected void injectDependencies() {
        if (!injected) {
            // Set before injecting so a repeated call does nothing; the cast means only a
            // DataUpdateService can pass through here.
            injected = true;
            ((UpdateServiceInjector) generatedComponent()).inject((DataUpdateService) Casts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        injectDependencies();
        super.onCreate();
    }
}
