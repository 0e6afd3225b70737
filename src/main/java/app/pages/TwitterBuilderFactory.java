/*
 * Provider that creates a new TwitterPageItemBuilder on every get call, each sharing the injected
 * TwitterPageItem provider. newInstance lets callers construct one without a factory instance.
 */
package app.pages;

import javax.inject.Provider;

public final class TwitterBuilderFactory implements Provider<TwitterPageItemBuilder> {
  private final Provider<TwitterPageItem> twitterPageItemProvider;

  public TwitterBuilderFactory(Provider<TwitterPageItem> twitterPageItemProvider) {
    this.twitterPageItemProvider = twitterPageItemProvider;
  }

  @Override
  public TwitterPageItemBuilder get() {
    return newInstance(twitterPageItemProvider);
  }

  public static TwitterPageItemBuilder newInstance(
      Provider<TwitterPageItem> twitterPageItemProvider) {
    return new TwitterPageItemBuilder(twitterPageItemProvider);
  }
}
