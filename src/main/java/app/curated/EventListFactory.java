package app.curated;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class EventListFactory
{
    /**
     * Creates the list directly, passing both dependencies through unchanged.
     */
    public static EventDateList create(AppComponent p1, SponsorBannerManager p2)
    {
        return new EventDateList(p1, p2);
    }
}
