/*
 * Provider that builds a new StandListPage on each get(), taking fresh values from both dependency
 * providers every time. newInstance builds a page directly from dependencies that are already
 * resolved.
 */
package stand.list;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

import javax.inject.Provider;

public final class StandListPageFactory implements Provider<StandListPage> {
  private final Provider<AppComponent> componentsProvider;

  private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

  public StandListPageFactory(Provider<AppComponent> componentsProvider, Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
    this.componentsProvider = componentsProvider;
    this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
  }

  @Override
  public StandListPage get() {
    return new StandListPage(
        componentsProvider.get(), sponsorBannerManagerProvider.get());
  }

  public static StandListPage newInstance(AppComponent components, SponsorBannerManager sponsorBannerManager) {
    return new StandListPage(components, sponsorBannerManager);
  }
}
