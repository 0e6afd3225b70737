/*
 * Dependency-injection factory that holds one provider for each dependency of the page
 * constructor. get() and the static newInstance are the two ways to obtain a page.
 */
package app.persons;

import actions.AppComponent;

import javax.inject.Provider;

import match.backend.UserProfileStore;

import sponsor.banner.SponsorBannerManager;

/**
 * Each get() takes fresh dependencies from all three providers and builds a new FilterableListPage.
 */
public final class FilterableListPageFactory implements Provider {
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;
    private final Provider<UserProfileStore> userProfileStoreProvider;

    /**
     * Each provider is kept as given and read only when get() runs, so nothing is created while
     * the factory itself is built.
     */
    public FilterableListPageFactory(Provider<AppComponent> provider, Provider<SponsorBannerManager> provider2, Provider<UserProfileStore> provider3) {
        this.appComponentProvider = provider;
        this.sponsorBannerManagerProvider = provider2;
        this.userProfileStoreProvider = provider3;
    }

    public FilterableListPage get() {
        return newInstance(this.appComponentProvider.get(), this.sponsorBannerManagerProvider.get(), this.userProfileStoreProvider.get());
    }

    /**
     * Argument order follows the FilterableListPage constructor: component, banner manager, profile
     * store.
     */
    public static FilterableListPage newInstance(AppComponent appComponent, SponsorBannerManager sponsorBannerManager, UserProfileStore userProfileStore) {
        return new FilterableListPage(appComponent, sponsorBannerManager, userProfileStore);
    }
}
