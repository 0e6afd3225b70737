package app.hilt.internal;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Implemented by classes that hand out their component manager along with the generated component.
 */
public interface ComponentManagerOwner extends GeneratedComponentManager<Object> {
    GeneratedComponentManager<?> componentManager();
}
