package app.qrcode2;

public interface SyviRiaUnlockFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectSyviRiaUnlockFragment(SyviRiaUnlockFragment fragment);
}
