package app.obrevo;

public interface SolrarixFragmentInjector {
  /**
   * Member injection for SolrarixFragment, which createFragment builds with its plain constructor.
   */
  void inject(SolrarixFragment fragment);
}
