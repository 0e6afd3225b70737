/*
 * Provider that creates a new TimeAwareListBuilder on each get call, handing it the schedule page
 * provider stored at construction.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class TimeAwareListBuilderFactory implements Provider<TimeAwareListBuilder> {
  private final Provider<ExhibitorSchedulePage> listPageProvider;

  public TimeAwareListBuilderFactory(Provider<ExhibitorSchedulePage> listPageProvider) {
    this.listPageProvider = listPageProvider;
  }

  @Override
  public TimeAwareListBuilder get() {
    return newInstance(listPageProvider);
  }

  /**
   * Static entry point for building one without a factory instance.
   */
  public static TimeAwareListBuilder newInstance(
      Provider<ExhibitorSchedulePage> listPageProvider) {
    return new TimeAwareListBuilder(listPageProvider);
  }
}
