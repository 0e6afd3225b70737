/*
 * Provider that returns a new PageItemActivity on every get call and needs no dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class ActivityPageItemFactory implements Provider<PageItemActivity> {
  @Override
  public PageItemActivity get() {
    return newInstance();
  }

  public static PageItemActivity newInstance() {
    return new PageItemActivity();
  }
}
