/*
 * Provider that returns a new RoutingFragment page item on every get call.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class RoutingFragmentFactory implements Provider<RoutingFragment> {
  @Override
  public RoutingFragment get() {
    return newInstance();
  }

  public static RoutingFragment newInstance() {
    return new RoutingFragment();
  }
}
