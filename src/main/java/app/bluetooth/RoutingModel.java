package app.bluetooth;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of BluetoothPermissionFragment: the permission page's Hilt base (component, context, attach), injecting
 * this page's members once.
 */
public abstract class RoutingModel extends Hilt_PermissionFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BluetoothPermissionFragment_GeneratedInjector) generatedComponent()).injectBluetoothPermissionFragment(UnsafeCasts.<BluetoothPermissionFragment>unsafeCast(this));
    }
  }
}
