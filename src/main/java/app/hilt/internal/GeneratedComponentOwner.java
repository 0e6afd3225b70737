/*
 * Adds a method returning the component instance to Dagger Hilt's manager interface.
 */
package app.hilt.internal;

import dagger.hilt.internal.GeneratedComponentManager;

public interface GeneratedComponentOwner extends GeneratedComponentManager<Object> {
    Object componentInstance();
}
