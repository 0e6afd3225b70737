/*
 * Provider that returns a new GatePickerActivityIntent on every get call, with no dependencies to
 * supply.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class GatePickerActivityIntentFactory implements Provider<GatePickerActivityIntent> {
  @Override
  public GatePickerActivityIntent get() {
    return newInstance();
  }

  public static GatePickerActivityIntent newInstance() {
    return new GatePickerActivityIntent();
  }
}
