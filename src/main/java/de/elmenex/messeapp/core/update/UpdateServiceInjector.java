package de.elmenex.messeapp.core.update;

public interface UpdateServiceInjector {
  /**
   * Sets the injected fields of the given service. InjectableService.injectDependencies calls this
   * once per instance.
   */
  void inject(DataUpdateService dataUpdateService);
}
