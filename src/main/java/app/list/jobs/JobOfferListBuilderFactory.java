package app.list.jobs;

import javax.inject.Provider;

/**
 * Provider that creates a new JobOfferListBuilder on every get. It passes the page provider itself
 * to the builder, not a page instance.
 */
public final class JobOfferListBuilderFactory implements Provider<JobOfferListBuilder> {
    private final Provider<JobOfferListPage> pageProvider;

    public JobOfferListBuilderFactory(Provider<JobOfferListPage> pageProvider) {
        this.pageProvider = pageProvider;
    }

    @Override
    public JobOfferListBuilder get() {
        return create(pageProvider);
    }

    /**
     * Static entry point that works without a factory instance; get delegates to it.
     */
    public static JobOfferListBuilder create(Provider<JobOfferListPage> pageProvider) {
        return new JobOfferListBuilder(pageProvider);

    }
}
