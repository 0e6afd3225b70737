package syviria;

public interface SyviRiaUnlockMethodFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectSyviRiaUnlockMethodFragment(SyviRiaUnlockMethodFragment fragment);
}
