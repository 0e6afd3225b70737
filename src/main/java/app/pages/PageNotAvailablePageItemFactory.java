/*
 * Provider that returns a new PageNotAvailablePageItem on every get call and needs no injected
 * dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class PageNotAvailablePageItemFactory implements Provider<PageNotAvailablePageItem> {
  @Override
  public PageNotAvailablePageItem get() {
    return newInstance();
  }

  public static PageNotAvailablePageItem newInstance() {
    return new PageNotAvailablePageItem();
  }
}
