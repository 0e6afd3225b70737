/*
 * Provider that returns a new OptionsPageItem on every get call and needs no dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class OptionsPageItemFactory implements Provider<OptionsPageItem> {
  @Override
  public OptionsPageItem get() {
    return newInstance();
  }

  public static OptionsPageItem newInstance() {
    return new OptionsPageItem();
  }
}
