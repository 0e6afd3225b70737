package app.core;

/**
 * Configuration of an app module; the hall plan holds two (moduleConfig and hallModuleConfig).
 */
public interface ModuleConfig {}
