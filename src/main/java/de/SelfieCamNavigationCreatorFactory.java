/*
 * Builds a SelfieCamNavigationCreator without a DI graph: each get() wires a new creator to a new
 * SelfieCamNavigationFactory, and create accepts any provider the caller supplies.
 */
package de;

import javax.inject.Provider;

public final class SelfieCamNavigationCreatorFactory implements Provider<SelfieCamNavigationCreator> {
  @Override
  public SelfieCamNavigationCreator get() {
    return create(new SelfieCamNavigationFactory());
  }

  public static SelfieCamNavigationCreator create(Provider<SelfieCamNavigation> actionProvider) {
    return new SelfieCamNavigationCreator(actionProvider);
  }
}
