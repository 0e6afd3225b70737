/*
 * Provider that builds a new PromotionList on each get. It resolves an AppComponent and a
 * SponsorBannerManager from their providers at call time and passes them to the constructor;
 * newInstance accepts them directly.
 */
package promotion;

import sponsor.banner.SponsorBannerManager;

import javax.inject.Provider;

import actions.AppComponent;

public final class PromotionListFactory implements Provider<PromotionList> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

  public PromotionListFactory(Provider<AppComponent> appComponentProvider,
      Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
    this.appComponentProvider = appComponentProvider;
    this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
  }

  @Override
  public PromotionList get() {
    // Both providers are queried on every call, so each list receives whatever instances they
    // supply at that moment.
    return newInstance(appComponentProvider.get(), sponsorBannerManagerProvider.get());
  }

  public static PromotionList newInstance(AppComponent appComponent,
      SponsorBannerManager sponsorBannerManager) {
    return new PromotionList(appComponent, sponsorBannerManager);
  }
}
