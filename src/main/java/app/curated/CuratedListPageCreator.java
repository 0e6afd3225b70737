/*
 * Static helper that constructs a CuratedListPage from its two constructor arguments without
 * injection.
 */
package app.curated;

import sponsor.banner.SponsorBannerManager;

import actions.AppComponent;

public final class CuratedListPageCreator {
  public static CuratedListPage newInstance(AppComponent host,
      SponsorBannerManager Banner) {
    return new CuratedListPage(host, Banner);
  }
}
