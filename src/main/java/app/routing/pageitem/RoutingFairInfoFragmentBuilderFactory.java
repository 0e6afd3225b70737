/*
 * Provider that creates a RoutingFairInfoFragmentBuilder on each get call, handing it the page
 * item provider stored at construction.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class RoutingFairInfoFragmentBuilderFactory implements Provider<RoutingFairInfoFragmentBuilder> {
  private final Provider<RoutingFairInfoFragment> pageProvider;

  public RoutingFairInfoFragmentBuilderFactory(Provider<RoutingFairInfoFragment> pageProvider) {
    this.pageProvider = pageProvider;
  }

  @Override
  public RoutingFairInfoFragmentBuilder get() {
    return newInstance(pageProvider);
  }

  /**
   * Static creation path usable without a factory instance.
   */
  public static RoutingFairInfoFragmentBuilder newInstance(
      Provider<RoutingFairInfoFragment> pageProvider) {
    return new RoutingFairInfoFragmentBuilder(pageProvider);
  }
}
