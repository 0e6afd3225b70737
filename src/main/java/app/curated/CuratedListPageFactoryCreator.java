/*
 * Static helper that constructs a CuratedListPageFactory from a page provider without injection.
 */
package app.curated;

import javax.inject.Provider;

public final class CuratedListPageFactoryCreator {
  public static CuratedListPageFactory newInstance(Provider<CuratedListPage> PageProvider) {
    return new CuratedListPageFactory(PageProvider);
  }
}
