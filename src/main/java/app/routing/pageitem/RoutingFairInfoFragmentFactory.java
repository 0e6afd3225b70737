/*
 * Provider that returns a new RoutingFairInfoFragment page item on every get call.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class RoutingFairInfoFragmentFactory implements Provider<RoutingFairInfoFragment> {
  @Override
  public RoutingFairInfoFragment get() {
    return newInstance();
  }

  public static RoutingFairInfoFragment newInstance() {
    return new RoutingFairInfoFragment();
  }
}
