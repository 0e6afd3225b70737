/*
 * Provider that builds a new ProductListPage on each get(). It asks both held providers for an app
 * component and a sponsor banner manager at that moment, so each page gets fresh values from them.
 * newInstance calls the package-private constructor, which only code in app.productlist can reach.
 */
package app.productlist;

import sponsor.banner.SponsorBannerManager;

import javax.inject.Provider;

import actions.AppComponent;

public final class ProductListPageFactory implements Provider<ProductListPage> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

  public ProductListPageFactory(Provider<AppComponent> appComponentProvider,
      Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
    this.appComponentProvider = appComponentProvider;
    this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
  }

  @Override
  public ProductListPage get() {
    return newInstance(appComponentProvider.get(), sponsorBannerManagerProvider.get());
  }

  public static ProductListPage newInstance(AppComponent appComponent,
      SponsorBannerManager sponsorBannerManager) {
    return new ProductListPage(appComponent, sponsorBannerManager);
  }
}
