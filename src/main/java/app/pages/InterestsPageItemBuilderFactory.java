/*
 * Provider that creates a new InterestsPageItemBuilder on every get call, each with the same
 * InterestsPageItem provider. newInstance is the static path for the same construction.
 */
package app.pages;

import javax.inject.Provider;

public final class InterestsPageItemBuilderFactory implements Provider<InterestsPageItemBuilder> {
  private final Provider<InterestsPageItem> pageItemProvider;

  public InterestsPageItemBuilderFactory(Provider<InterestsPageItem> pageItemProvider) {
    this.pageItemProvider = pageItemProvider;
  }

  @Override
  public InterestsPageItemBuilder get() {
    return newInstance(pageItemProvider);
  }

  public static InterestsPageItemBuilder newInstance(Provider<InterestsPageItem> pageItemProvider) {
    return new InterestsPageItemBuilder(pageItemProvider);
  }
}
