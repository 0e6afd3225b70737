package app.hall.list;

import actions.AppComponent;

import javax.inject.Provider;

import sponsor.banner.SponsorBannerManager;

public final class HallListFragmentFactory implements Provider {
    public static HallListFragment newInstance(AppComponent actionHandler, SponsorBannerManager appBannerManager) {
        // This is plain construction. The builder's setters and init are still needed before the
        // page is used.
        return new HallListFragment(actionHandler, appBannerManager);
    }
}
