package app.list.jobs;

import javax.inject.Provider;

public final class JobOfferListBuilderFactory implements Provider {
    /**
     * Creates a new builder per call. Nothing is cached.
     */
    public static JobOfferListBuilder create(Provider<JobOfferListPage> pageProvider) {
        return new JobOfferListBuilder(pageProvider);

    }
}
