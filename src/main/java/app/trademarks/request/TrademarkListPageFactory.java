/*
 * Provider that builds a TrademarkListPage from an AppComponent and a SponsorBannerManager
 * supplied by two injected providers. newInstance creates a page directly from given instances.
 */
package app.trademarks.request;

import sponsor.banner.SponsorBannerManager;

import actions.AppComponent;

import javax.inject.Provider;

public final class TrademarkListPageFactory implements Provider<TrademarkListPage> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

  public TrademarkListPageFactory(Provider<AppComponent> appComponentProvider,
      Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
    this.appComponentProvider = appComponentProvider;
    this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
  }

  @Override
  public TrademarkListPage get() {
    // Each get asks both providers again and returns a new page, so pages are never shared through
    // this factory.
    return newInstance(appComponentProvider.get(), sponsorBannerManagerProvider.get());
  }

  public static TrademarkListPage newInstance(AppComponent appComponent,
      SponsorBannerManager sponsorBannerManager) {
    return new TrademarkListPage(appComponent, sponsorBannerManager);
  }
}
