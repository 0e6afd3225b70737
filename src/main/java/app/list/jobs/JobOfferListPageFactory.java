package app.list.jobs;

import actions.AppComponent;

import javax.inject.Provider;

import sponsor.banner.SponsorBannerManager;

public final class JobOfferListPageFactory implements Provider {
    /**
     * Creates a new page per call. Its filters are set later by the builder.
     */
    public static app.list.jobs.JobOfferListPage create(AppComponent appComponent, SponsorBannerManager bannerManager) {
        return new JobOfferListPage(appComponent, bannerManager);
    }
}
