/*
 * Provider that returns a new InterestsPageItem on every get call and needs no injected
 * dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class InterestsPageItemFactory implements Provider<InterestsPageItem> {
  @Override
  public InterestsPageItem get() {
    return newInstance();
  }

  public static InterestsPageItem newInstance() {
    return new InterestsPageItem();
  }
}
