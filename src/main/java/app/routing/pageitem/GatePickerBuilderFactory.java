package app.routing.pageitem;

import javax.inject.Provider;

/**
 * Provider that makes a new GatePickerBuilder on each get call, passing along the page provider it
 * was built with.
 */
public final class GatePickerBuilderFactory implements Provider<GatePickerBuilder> {
  private final Provider<GatePickerActivityIntent> pageProvider;

  public GatePickerBuilderFactory(Provider<GatePickerActivityIntent> pageProvider) {
    this.pageProvider = pageProvider;
  }

  @Override
  public GatePickerBuilder get() {
    return newInstance(pageProvider);
  }

  /**
   * Static entry point for creating a builder without holding a factory.
   */
  public static GatePickerBuilder newInstance(
      Provider<GatePickerActivityIntent> pageProvider) {
    return new GatePickerBuilder(pageProvider);
  }
}
