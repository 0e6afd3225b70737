/*
 * Provider that creates a fresh DateListBuilder on each get call, handing it the list page
 * provider held since construction.
 */
package app.routing.pageitem;

import javax.inject.Provider;

public final class DateListBuilderFactory implements Provider<DateListBuilder> {
  private final Provider<ExhibitorRoutingListPage> listPageProvider;

  public DateListBuilderFactory(Provider<ExhibitorRoutingListPage> listPageProvider) {
    this.listPageProvider = listPageProvider;
  }

  @Override
  public DateListBuilder get() {
    return newInstance(listPageProvider);
  }

  /**
   * Static path that builds a DateListBuilder without a factory instance.
   */
  public static DateListBuilder newInstance(
      Provider<ExhibitorRoutingListPage> listPageProvider) {
    return new DateListBuilder(listPageProvider);
  }
}
