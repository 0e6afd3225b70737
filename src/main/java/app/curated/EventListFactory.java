/*
 * Creates an EventDateList directly from the app component and sponsor banner manager, outside
 * injection.
 */
package app.curated;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class EventListFactory
{
    public static EventDateList create(AppComponent appComponent, SponsorBannerManager sponsorBannerManager)
    {
        return new EventDateList(appComponent, sponsorBannerManager);
    }
}
