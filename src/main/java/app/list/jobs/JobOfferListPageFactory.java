/*
 * Provider that builds a new JobOfferListPage on every get, fetching the app component and the
 * sponsor banner manager from their providers at that moment. The static create builds a page from
 * dependencies that are already available, and get delegates to it.
 */
package app.list.jobs;

import actions.AppComponent;

import javax.inject.Provider;

import sponsor.banner.SponsorBannerManager;

public final class JobOfferListPageFactory implements Provider<JobOfferListPage> {
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<SponsorBannerManager> bannerManagerProvider;

    public JobOfferListPageFactory(Provider<AppComponent> appComponentProvider, Provider<SponsorBannerManager> bannerManagerProvider) {
        this.appComponentProvider = appComponentProvider;
        this.bannerManagerProvider = bannerManagerProvider;
    }

    @Override
    public JobOfferListPage get() {
        // Both dependencies are requested on each call, so whether instances are shared depends on
        // each provider.
        return create(appComponentProvider.get(), bannerManagerProvider.get());
    }

    public static app.list.jobs.JobOfferListPage create(AppComponent appComponent, SponsorBannerManager bannerManager) {
        return new JobOfferListPage(appComponent, bannerManager);
    }
}
