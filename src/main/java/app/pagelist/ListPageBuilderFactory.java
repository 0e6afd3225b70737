/*
 * Creates a ListPageBuilder from a ListPage provider, the same argument its injected constructor
 * takes.
 */
package app.pagelist;

import javax.inject.Provider;

public final class ListPageBuilderFactory {
  public static ListPageBuilder newInstance(Provider<ListPage> pageProvider) {
    return new ListPageBuilder(pageProvider);
  }
}
