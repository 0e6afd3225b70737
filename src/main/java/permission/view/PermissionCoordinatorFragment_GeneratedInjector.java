package permission.view;

public interface PermissionCoordinatorFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectPermissionCoordinatorFragment(PermissionCoordinatorFragment fragment);
}
