/*
 * Provider that returns a new TwitterPageItem on every get call and needs no dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class TwitterPageItemFactory implements Provider<TwitterPageItem> {
  @Override
  public TwitterPageItem get() {
    return newInstance();
  }

  public static TwitterPageItem newInstance() {
    return new TwitterPageItem();
  }
}
