/*
 * Adds access to the component manager on top of Dagger Hilt's holder interface.
 */
package app.hilt.internal;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public interface ComponentManagerOwner extends GeneratedComponentManagerHolder {
    GeneratedComponentManager<?> componentManager();
}
