/*
 * Provider that creates a new CustomEntityListBuilder on every get, each one wrapping the same
 * CustomEntityList provider that was given to this factory.
 */
package app.list;

import javax.inject.Provider;

public final class CustomEntityListBuilderFactory implements Provider<CustomEntityListBuilder> {
  private final Provider<CustomEntityList> entryProvider;

  public CustomEntityListBuilderFactory(Provider<CustomEntityList> entryProvider) {
    this.entryProvider = entryProvider;
  }

  @Override
  public CustomEntityListBuilder get() {
    return newInstance(entryProvider);
  }

  public static CustomEntityListBuilder newInstance(
      Provider<CustomEntityList> entryProvider) {
    return new CustomEntityListBuilder(entryProvider);
  }
}
