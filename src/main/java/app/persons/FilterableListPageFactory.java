package app.persons;

import actions.AppComponent;

import javax.inject.Provider;

import match.backend.UserProfileStore;

import sponsor.banner.SponsorBannerManager;

/**
 * Each get() takes fresh dependencies from all three providers and builds a new PersonListPage2.
 */
public final class FilterableListPageFactory implements Provider {
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;
    private final Provider<UserProfileStore> userProfileStoreProvider;

    public FilterableListPageFactory(Provider<AppComponent> provider, Provider<SponsorBannerManager> provider2, Provider<UserProfileStore> provider3) {
        this.appComponentProvider = provider;
        this.sponsorBannerManagerProvider = provider2;
        this.userProfileStoreProvider = provider3;
    }

    public PersonListPage2 get() {
        return newInstance(this.appComponentProvider.get(), this.sponsorBannerManagerProvider.get(), this.userProfileStoreProvider.get());
    }

    /**
     * Argument order follows the PersonListPage2 constructor: component, banner manager, profile
     * store.
     */
    public static PersonListPage2 newInstance(AppComponent appComponent, SponsorBannerManager sponsorBannerManager, UserProfileStore userProfileStore) {
        return new PersonListPage2(appComponent, sponsorBannerManager, userProfileStore);
    }
}
