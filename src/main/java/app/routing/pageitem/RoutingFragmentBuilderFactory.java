/*
 * Provider that makes a new RoutingFragmentBuilder on each get call, passing along the page item
 * provider it was built with.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class RoutingFragmentBuilderFactory implements Provider<RoutingFragmentBuilder> {
  private final Provider<RoutingFragment> pageProvider;

  public RoutingFragmentBuilderFactory(Provider<RoutingFragment> pageProvider) {
    this.pageProvider = pageProvider;
  }

  @Override
  public RoutingFragmentBuilder get() {
    return newInstance(pageProvider);
  }

  /**
   * Static entry point for creating a builder without holding a factory.
   */
  public static RoutingFragmentBuilder newInstance(
      Provider<RoutingFragment> pageProvider) {
    return new RoutingFragmentBuilder(pageProvider);
  }
}
