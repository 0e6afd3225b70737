package permission.view;

public interface PermissionHandlingFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectPermissionHandlingFragment(PermissionHandlingFragment fragment);
}
