/*
 * Provider that creates a new ActivityPageItemBuilder on every get call, and each one receives the
 * same PageItemActivity provider. The static newInstance does the construction, so it can be used
 * without a factory instance.
 */
package app.pages;

import javax.inject.Provider;

public final class ActivityPageItemBuilderFactory implements Provider<ActivityPageItemBuilder> {
  private final Provider<PageItemActivity> pageItemActivityProvider;

  public ActivityPageItemBuilderFactory(Provider<PageItemActivity> pageItemActivityProvider) {
    this.pageItemActivityProvider = pageItemActivityProvider;
  }

  @Override
  public ActivityPageItemBuilder get() {
    return newInstance(pageItemActivityProvider);
  }

  public static ActivityPageItemBuilder newInstance(
      Provider<PageItemActivity> pageItemActivityProvider) {
    return new ActivityPageItemBuilder(pageItemActivityProvider);
  }
}
