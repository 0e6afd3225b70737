/*
 * Provider that creates a new ExternalLinkPageItemBuilder on every get call, each sharing the
 * injected ExternalLinkPageItem provider. The static newInstance lets callers build one without a
 * factory instance.
 */
package app.pages;

import javax.inject.Provider;

public final class ExternalLinkPageItemBuilderFactory implements
    Provider<ExternalLinkPageItemBuilder> {
  private final Provider<ExternalLinkPageItem> pageItemProvider;

  public ExternalLinkPageItemBuilderFactory(
      Provider<ExternalLinkPageItem> pageItemProvider) {
    this.pageItemProvider = pageItemProvider;
  }

  @Override
  public ExternalLinkPageItemBuilder get() {
    return newInstance(pageItemProvider);
  }

  public static ExternalLinkPageItemBuilder newInstance(
      Provider<ExternalLinkPageItem> pageItemProvider) {
    return new ExternalLinkPageItemBuilder(pageItemProvider);
  }
}
