/*
 * Builds NewsListPage instances for injection. Each get call resolves the AppComponent and
 * SponsorBannerManager from their providers again and passes them to the static create method.
 * create can also be called directly with dependencies that are already resolved.
 */
package news;

import sponsor.banner.SponsorBannerManager;

import javax.inject.Provider;

import actions.AppComponent;

public final class NewsListFactory implements Provider<NewsListPage> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

  public NewsListFactory(Provider<AppComponent> appComponentProvider,
                          Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
    this.appComponentProvider = appComponentProvider;
    this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
  }

  @Override
  public NewsListPage get() {
    // No instance is cached, so every call returns a new page.
    return create(appComponentProvider.get(), sponsorBannerManagerProvider.get());
  }

  public static NewsListPage create(AppComponent appComponent,
      SponsorBannerManager sponsorBannerManager) {
    return new NewsListPage(appComponent, sponsorBannerManager);
  }
}
