/*
 * Provider that creates a new OptionsPageItemBuilder on every get call, each sharing the injected
 * OptionsPageItem provider, through the static newInstance.
 */
package app.pages;

import javax.inject.Provider;

public final class OptionsPageItemBuilderFactory implements Provider<OptionsPageItemBuilder> {
  private final Provider<OptionsPageItem> pageItemProvider;

  public OptionsPageItemBuilderFactory(Provider<OptionsPageItem> pageItemProvider) {
    this.pageItemProvider = pageItemProvider;
  }

  @Override
  public OptionsPageItemBuilder get() {
    return newInstance(pageItemProvider);
  }

  public static OptionsPageItemBuilder newInstance(Provider<OptionsPageItem> pageItemProvider) {
    return new OptionsPageItemBuilder(pageItemProvider);
  }
}
