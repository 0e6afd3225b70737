/*
 * A Provider that builds a new HallListFragment on every get from the app component and banner
 * manager providers. The static newInstance lets callers build one from values they already have.
 */
package app.hall.list;

import actions.AppComponent;

import javax.inject.Provider;

import sponsor.banner.SponsorBannerManager;

public final class HallListFragmentFactory implements Provider<HallListFragment> {
    private final Provider<AppComponent> actionHandlerProvider;
    private final Provider<SponsorBannerManager> appBannerManagerProvider;

    public HallListFragmentFactory(Provider<AppComponent> actionHandlerProvider, Provider<SponsorBannerManager> appBannerManagerProvider) {
        this.actionHandlerProvider = actionHandlerProvider;
        this.appBannerManagerProvider = appBannerManagerProvider;
    }

    @Override
    public HallListFragment get() {
        // Both dependencies are fetched from their providers on each call, so nothing is cached
        // here.
        return newInstance(actionHandlerProvider.get(), appBannerManagerProvider.get());
    }

    public static HallListFragment newInstance(AppComponent actionHandler, SponsorBannerManager appBannerManager) {
        // Calls the package-private constructor, which this factory can reach because it is in the
        // same package.
        return new HallListFragment(actionHandler, appBannerManager);
    }
}
