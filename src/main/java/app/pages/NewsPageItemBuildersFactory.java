/*
 * Provider that creates a new NewsPageItemBuilders on every get call and passes it the injected
 * NewsPageItem provider. newInstance performs the same construction statically.
 */
package app.pages;

import javax.inject.Provider;

public final class NewsPageItemBuildersFactory implements Provider<NewsPageItemBuilders> {
  private final Provider<NewsPageItem> providerProvider;

  public NewsPageItemBuildersFactory(Provider<NewsPageItem> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public NewsPageItemBuilders get() {
    return newInstance(providerProvider);
  }

  public static NewsPageItemBuilders newInstance(Provider<NewsPageItem> providerProvider) {
    return new NewsPageItemBuilders(providerProvider);
  }
}
