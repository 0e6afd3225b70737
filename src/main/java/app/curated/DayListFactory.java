/*
 * Creates a DayListPage directly from the app component and sponsor banner manager, outside
 * injection.
 */
package app.curated;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class DayListFactory
{
    public static DayListPage create(AppComponent appComponent, SponsorBannerManager sponsorBannerManager)
    {
        return new DayListPage(appComponent, sponsorBannerManager);
    }
}
