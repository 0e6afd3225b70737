/*
 * Provider that makes a new StandListPageBuilder on each get(), all sharing the one page provider;
 * newInstance does the same from a given provider.
 */
package stand.list;

import javax.inject.Provider;

public final class StandListPageBuilderFactory implements Provider<StandListPageBuilder> {
  private final Provider<StandListPage> instanceProvider;

  public StandListPageBuilderFactory(Provider<StandListPage> instanceProvider) {
    this.instanceProvider = instanceProvider;
  }

  @Override
  public StandListPageBuilder get() {
    return new StandListPageBuilder(instanceProvider);
  }

  public static StandListPageBuilder newInstance(Provider<StandListPage> instanceProvider) {
    return new StandListPageBuilder(instanceProvider);
  }
}
