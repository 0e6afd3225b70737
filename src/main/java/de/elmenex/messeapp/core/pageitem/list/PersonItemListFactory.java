/*
 * Provider for PersonItemList. Each get asks its two providers for an AppComponent and a
 * SponsorBannerManager and passes them to the package-private constructor, and newInstance builds
 * a list from instances the caller already holds.
 */
package de.elmenex.messeapp.core.pageitem.list;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class PersonItemListFactory implements Provider {
  private final Provider<AppComponent> actionsProvider;

  private final Provider<SponsorBannerManager> bannerManagerProvider;

  public PersonItemListFactory(Provider<AppComponent> actionsProvider,
      Provider<SponsorBannerManager> bannerManagerProvider) {
    this.actionsProvider = actionsProvider;
    this.bannerManagerProvider = bannerManagerProvider;
  }

  @Override
  public PersonItemList get() {
    // Creates a new list on every call; whether the dependencies are shared between lists is up to
    // the two providers.
    return newInstance(actionsProvider.get(), bannerManagerProvider.get());
  }

  public static PersonItemList newInstance(AppComponent actions,
      SponsorBannerManager bannerManager) {
    return new PersonItemList(actions, bannerManager);
  }
}
