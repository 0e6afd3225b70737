package app.hilt.internal;

/**
 * Implemented by classes that hand out their component manager along with the generated component.
 */
public interface ComponentManagerOwner extends GeneratedComponentManager<Object> {
    GeneratedComponentManager<?> componentManager();
}
