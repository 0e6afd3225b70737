/*
 * Provider of SelfieCamNavigation; get() and create() both build a new instance on every call
 * through the package-private constructor.
 */
package de;

import javax.inject.Provider;

public final class SelfieCamNavigationFactory implements Provider<SelfieCamNavigation> {
  @Override
  public SelfieCamNavigation get() {
    return create();
  }

  public static SelfieCamNavigation create() {
    return new SelfieCamNavigation();
  }
}
