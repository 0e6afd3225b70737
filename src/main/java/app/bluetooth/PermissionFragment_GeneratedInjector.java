package app.bluetooth;

public interface PermissionFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectPermissionFragment(PermissionFragment permissionFragment);
}
