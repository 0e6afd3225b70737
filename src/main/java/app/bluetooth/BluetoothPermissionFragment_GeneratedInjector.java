package app.bluetooth;

public interface BluetoothPermissionFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base (RoutingModel) calls this once, on attach.
   */
  void injectBluetoothPermissionFragment(BluetoothPermissionFragment bluetoothPermissionFragment);
}
