/*
 * Provider that builds a new PersonListPage on each get(), taking fresh component and banner
 * manager instances from its providers. The person and function ids are set later by
 * PersonListBuilder.
 */
package app.persons;

import actions.AppComponent;

import javax.inject.Provider;

import sponsor.banner.SponsorBannerManager;

public final class PersonListPageFactory implements Provider {
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

    public PersonListPageFactory(Provider<AppComponent> provider, Provider<SponsorBannerManager> provider2) {
        this.appComponentProvider = provider;
        this.sponsorBannerManagerProvider = provider2;
    }

    public PersonListPage get() {
        return newInstance(this.appComponentProvider.get(), this.sponsorBannerManagerProvider.get());
    }

    /**
     * Direct construction for callers that already hold both dependencies.
     */
    public static PersonListPage newInstance(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        return new PersonListPage(appComponent, sponsorBannerManager);
    }
}
