package app.curated;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class DayListFactory
{
    /**
     * Creates the page directly, passing both dependencies through unchanged.
     */
    public static DayListPage create(AppComponent p1, SponsorBannerManager p2)
    {
        return new DayListPage(p1, p2);
    }
}
