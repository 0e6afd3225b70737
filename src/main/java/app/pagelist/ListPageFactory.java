/*
 * Creates a ListPage through its package-private constructor with a component and sponsor banner
 * manager; no init() call or entity setup happens here.
 */
package app.pagelist;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class ListPageFactory {
  public static ListPage newInstance(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
    return new ListPage(appComponent, sponsorBannerManager);
  }
}
