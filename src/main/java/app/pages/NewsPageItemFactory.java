/*
 * Provider that returns a new NewsPageItem on every get call and needs no dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class NewsPageItemFactory implements Provider<NewsPageItem> {
  @Override
  public NewsPageItem get() {
    return newInstance();
  }

  public static NewsPageItem newInstance() {
    return new NewsPageItem();
  }
}
