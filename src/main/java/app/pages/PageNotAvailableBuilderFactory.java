/*
 * Provider that creates a new PageNotAvailablePageItemBuilder on every get call and gives it the
 * injected PageNotAvailablePageItem provider. The static newInstance carries out the same
 * construction without a factory instance.
 */
package app.pages;

import javax.inject.Provider;

public final class PageNotAvailableBuilderFactory implements Provider<PageNotAvailablePageItemBuilder> {
  private final Provider<PageNotAvailablePageItem> pageNotAvailablePageItemProvider;

  public PageNotAvailableBuilderFactory(
      Provider<PageNotAvailablePageItem> pageNotAvailablePageItemProvider) {
    this.pageNotAvailablePageItemProvider = pageNotAvailablePageItemProvider;
  }

  @Override
  public PageNotAvailablePageItemBuilder get() {
    return newInstance(pageNotAvailablePageItemProvider);
  }

  public static PageNotAvailablePageItemBuilder newInstance(
      Provider<PageNotAvailablePageItem> pageNotAvailablePageItemProvider) {
    return new PageNotAvailablePageItemBuilder(pageNotAvailablePageItemProvider);
  }
}
